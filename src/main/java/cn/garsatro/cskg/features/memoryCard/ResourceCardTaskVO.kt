/*
 * Serializable pairing of a task id with its resource cards; both default to null when absent.
 */
package cn.garsatro.cskg.features.memoryCard

import kotlinx.serialization.Serializable

@Serializable
data class ResourceCardTaskVO(
    val taskId: String? = null,
    val resourceCardList: List<ResourceCard>? = null
)
