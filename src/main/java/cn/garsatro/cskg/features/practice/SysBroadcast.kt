/*
 * Serializable broadcast record whose only data is a required id string.
 */
package cn.garsatro.cskg.features.practice

import kotlinx.serialization.Serializable

@Serializable
data class SysBroadcast(
    val id: String,
)
