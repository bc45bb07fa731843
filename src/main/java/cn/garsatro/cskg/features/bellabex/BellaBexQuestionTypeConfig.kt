/*
 * Carries one question type's count settings (default, minimum, maximum, available, step) as
 * serializable plain values.
 */
package cn.garsatro.cskg.features.bellabex

import kotlinx.serialization.Serializable

@Serializable
data class BellaBexQuestionTypeConfig(
    val questionType: Int,
    val questionTypeName: String,
    val defaultNum: Int,
    val minNum: Int,
    val maxNum: Int,
    val availableNum: Int,
    val step: Int,
)
