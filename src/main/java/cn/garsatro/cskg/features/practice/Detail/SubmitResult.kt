/*
 * Serializable submission summary: right, wrong and unanswered counts, a fractional score, and
 * time used as text.
 */
package cn.garsatro.cskg.features.practice.Detail

import kotlinx.serialization.Serializable

@Serializable
data class SubmitResult(
    val rightNum: Int,
    val score: Double,
    val unAnswerNum: Int,
    val useTime: String,
    val wrongNum: Int,
)
