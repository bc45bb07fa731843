package cn.garsatro.cskg.features.memoryCard

import kotlinx.serialization.Serializable

/**
 * 记忆卡片资源
 */
@Serializable
data class ResourceCard(
    /** 卡片 ID */
    val id: String,
    /** 正面内容 */
    val frontContext: String,
    /** 背面内容 */
    val backContext: String,
    val createTime: String = "", 
    val menuName: String? = null,
    val taskItemId: String? = null,
    val taskId: String? = null,
    val taskItemStatus: Int? = null,
    val durationMs: Int? = null
) {
    /** The card id under the name the review session uses. */
    val cardId: String get() = id
}
