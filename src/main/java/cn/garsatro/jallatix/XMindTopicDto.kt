/*
 * Serializable topic node whose optional children hold further topics, forming a recursive tree.
 */
package cn.garsatro.jallatix

import kotlinx.serialization.Serializable

@Serializable
data class XMindTopicDto(
    val id: String? = null,
    val title: String? = null,
    val children: XMindChildrenDto? = null
)
