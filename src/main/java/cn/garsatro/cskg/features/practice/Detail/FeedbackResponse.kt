package cn.garsatro.cskg.features.practice.Detail

import kotlinx.serialization.Serializable

/**
 * 反馈响应
 */
@Serializable
data class FeedbackResponse(
    val success: Boolean = true,
    val message: String = ""
)
