/*
 * Serializable report of a finished practice, holding counts, score, timing, identifiers, and its
 * materials and questions. A secondary constructor fills in defaults for local practice. totalNum
 * sums the three answer counts. extraInfo is a JSON string that lazyExtraInfo decodes once into
 * ExtraInfo entries.
 */
package cn.garsatro.cskg.features.practice.Report

import cn.garsatro.cskg.features.practice.Detail.Material
import cn.garsatro.cskg.features.practice.Detail.Question
import cn.garsatro.cskg.features.real.ExtraInfo
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Serializable
data class ReportDetailData(
    val rightNum: Int,
    val wrongNum: Int,
    val unAnswerNum: Int,
    val score: Double,
    val useTime: String,
    val title: String,
    val commitTime: Long,
    val examId: String,
    val logId: String,
    val materialsList: List<Material> = emptyList(),
    val questionList: List<Question>,
    val extraInfo: String = "",
) {
    // Builds a report without exam id and extra info, tagged with a fixed log id
    constructor(
        rightNum: Int,
        wrongNum: Int,
        unAnswerNum: Int,
        score: Double,
        useTime: String,
        title: String,
        commitTime: Long,
        materialsList: List<Material>,
        questionList: ArrayList<Question>,
    ) : this(
        rightNum, wrongNum, unAnswerNum, score, useTime, title, commitTime,
        examId = "",
        logId = "local_course_practice",
        materialsList = materialsList,
        questionList = questionList,
        extraInfo = "",
    )

    /**
     * Recomputed on each access; for example, 7 right, 2 wrong and 1 unanswered gives 10.
     */
    val totalNum get() = rightNum + wrongNum + unAnswerNum
    /**
     * Caches the first parseExtraInfo result, so later reads reuse that list because extraInfo
     * never changes.
     */
    val lazyExtraInfo by lazy { parseExtraInfo() }
    fun parseExtraInfo(): List<ExtraInfo> = try {
        if (extraInfo.isNotBlank())
            Json.decodeFromString(ListSerializer(ExtraInfo.serializer()), extraInfo)
        else
            emptyList()
    } catch (e: Exception) {
        // Malformed JSON or any other decode failure yields an empty list instead of propagating.
        emptyList()
    }
}
