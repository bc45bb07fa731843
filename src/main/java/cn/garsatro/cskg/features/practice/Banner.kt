/*
 * Serializable banner record with image and link URLs, a title, and integer width and height.
 */
package cn.garsatro.cskg.features.practice

import kotlinx.serialization.Serializable

@Serializable
data class Banner (val height: Int, val width: Int, val imageUrl: String, val linkUrl: String, val title: String)
