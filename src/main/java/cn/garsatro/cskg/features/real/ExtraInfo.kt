/*
 * Serializable record pairing a rangBegin–rangEnd range with a title and des text.
 */
package cn.garsatro.cskg.features.real

import kotlinx.serialization.Serializable

@Serializable
data class ExtraInfo(
    val rangBegin: Int,
    val rangEnd: Int,
    val title: String,
    val des: String,
)
