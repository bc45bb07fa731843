/*
 * Carries an exam bank's overall question-count bounds plus a per-type config for three question
 * kinds.
 */
package cn.garsatro.cskg.features.bellabex

import kotlinx.serialization.Serializable

@Serializable
data class BellaBexConfig(
    val examBankId: Long,
    val sourceMode: Int,
    val sourceModeDesc: String,
    val totalMinNum: Int,
    val totalMaxNum: Int,
    val singleChoice: BellaBexQuestionTypeConfig,
    val multipleChoice: BellaBexQuestionTypeConfig,
    val subjective: BellaBexQuestionTypeConfig,
)
