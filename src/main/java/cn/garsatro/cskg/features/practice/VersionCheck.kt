/*
 * Latest version and force-update flag are required; text and URLs default to null, showLecture to
 * false.
 */
package cn.garsatro.cskg.features.practice

import kotlinx.serialization.Serializable

@Serializable
data class VersionCheck(
    val lastVersion: String,
    val needForceUpdate: Boolean,
    val content: String? = null,
    val redirectUrl: String? = null,
    val downloadUrl: String? = null,
    val showLecture: Boolean = false,
)
