package cn.garsatro.cskg.features.practice.Detail

import kotlinx.serialization.Serializable

/**
 * 反馈请求
 */
@Serializable
data class FeedbackRequest(
    val id: String,
    val title: String,
    val content: String
)
