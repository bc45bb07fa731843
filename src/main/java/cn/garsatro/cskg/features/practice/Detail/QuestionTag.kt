/*
 * Serializable record pairing a tag name with an id and exam bank id, both handled by
 * IdSerializer.
 */
package cn.garsatro.cskg.features.practice.Detail

import kotlinx.serialization.Serializable
import serialization.IdSerializer

@Serializable
data class QuestionTag(
    @Serializable(with = IdSerializer::class)
    val examBankId: String,
    @Serializable(with = IdSerializer::class)
    val id: String,
    val tagName: String,
)
