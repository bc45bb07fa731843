/*
 * Serializable record holding a login's id, mobile and token strings.
 */
package cn.garsatro.cskg.data

import kotlinx.serialization.Serializable

@Serializable
data class LoginModel(
    val id: String,
    val mobile: String,
    val token: String
)
