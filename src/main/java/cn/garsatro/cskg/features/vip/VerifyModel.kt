/*
 * Serializable verification result whose res flag is decoded from a JSON boolean.
 */
package cn.garsatro.cskg.features.vip

import kotlinx.serialization.Serializable

@Serializable
data class VerifyModel(
    val `res`: Boolean
)
