/*
 * Holds one exam log entry as a serializable record; no field has a default, so decoding fails if
 * any field is missing.
 */
package cn.garsatro.cskg.features.history

import kotlinx.serialization.Serializable

/**
 * Times and ids stay as unparsed strings.
 */
@Serializable
data class ExamLogItem(
    val beginTime: String,
    val costTime: String,
    val createTime: String,
    val endTime: String,
    val examBankId: String,
    val examId: String,
    val examName: String,
    val examStatus: Int,
    val examType: Int,
    val extraInfo: String,
    val hardScore: Double,
    val id: String,
    val isDel: Int,
    val rightNum: Int,
    val score: Double,
    val unAnswerNum: Int,
    val userId: String,
    val wrongNum: Int
)
