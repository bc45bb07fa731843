/*
 * Holds a topic's nested child topics; the list and the object may be absent, defaulting to null.
 */
package cn.garsatro.jallatix

import kotlinx.serialization.Serializable

@Serializable
data class XMindChildrenDto(
    val attached: List<XMindTopicDto>? = null
)
