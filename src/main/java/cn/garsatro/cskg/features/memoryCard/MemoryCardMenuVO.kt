package cn.garsatro.cskg.features.memoryCard

import kotlinx.serialization.Serializable

/**
 * A node of the memory-card catalogue tree; the title may come as title, name or label and the
 * card count as count or fallbackCount.
 */
@Serializable
data class MemoryCardMenuVO(
    val id: String,
    val title: String? = null,
    val name: String? = null,
    val label: String? = null,
    val count: Int? = null,
    val fallbackCount: Int? = null,
    val children: List<MemoryCardMenuVO>? = null,
)
