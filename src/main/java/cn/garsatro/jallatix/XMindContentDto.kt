/*
 * Top-level serializable record; rootTopic has no default, so it must be supplied, while title may
 * be omitted.
 */
package cn.garsatro.jallatix

import kotlinx.serialization.Serializable

@Serializable
data class XMindContentDto(
    val title: String? = null,
    val rootTopic: XMindTopicDto
)
