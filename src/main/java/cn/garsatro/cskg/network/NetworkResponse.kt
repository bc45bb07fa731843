/*
 * Generic serializable response envelope; omitted fields default to error code 200, an empty
 * message and no data.
 */
package cn.garsatro.cskg.network

import kotlinx.serialization.Serializable

@Serializable
data class NetworkResponse<T>(
    val success: Boolean,
    val errCode: kotlinx.serialization.json.JsonElement? = kotlinx.serialization.json.JsonPrimitive(200),
    val errMessage: String? = "",
    val data: T? = null
)
