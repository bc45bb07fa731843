/*
 * Bundles questions, materials and a user exam id.
 */
package cn.garsatro.cskg.features.practice.Detail

import kotlinx.serialization.Serializable

/**
 * questionList has no default, so input lacking it fails to decode.
 */
@Serializable
data class QuestionData(
    val materialsList: List<Material> = emptyList(),
    val questionList: List<Question>,
    val userExamId: String = "",
)
