/*
 * Holds one question as decoded by kotlinx.serialization, pairing its text, options, answer,
 * analysis and scoring with the user's answer, score, collected flag and wrong-record id. Six
 * fields, id-like ones plus note, decode through FlexibleStringSerializer instead of the default
 * string serializer.
 */
package cn.garsatro.cskg.features.practice.Detail

import kotlinx.serialization.Serializable
import app.practice.detail.FlexibleStringSerializer

/**
 * Every property has a default, so any key may be absent from the input; an absent materialsId
 * becomes "0" and questionType becomes 1.
 */
@Serializable
data class Question(
    val analysis: String = "",
    val answer: String = "",
    val context: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val examBankId: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val examId: String = "",
    val hardScore: Double = 0.0,
    @Serializable(with = FlexibleStringSerializer::class)
    val id: String = "",
    val userExamWrongId: String = "",
    val isCollect: Boolean = false,
    @Serializable(with = FlexibleStringSerializer::class)
    val materialsId: String = "0",
    @Serializable(with = FlexibleStringSerializer::class)
    val menuId: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val note: String = "",
    val questionFrom: String = "",
    val questionOptions: List<String> = emptyList(),
    val questionType: Int = 1,
    val score: Double = 0.0,
    val tags: List<QuestionTag> = emptyList(),
    val userAnswer: String = "",
    val userScore: Double = 0.0,
)
