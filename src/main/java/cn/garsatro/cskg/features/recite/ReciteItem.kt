/*
 * Serializable record pairing an item's id and name with its file URL.
 */
package cn.garsatro.cskg.features.recite

import kotlinx.serialization.Serializable

@Serializable
data class ReciteItem(
    val id: String,
    val fileUrl: String,
    val name: String
)
