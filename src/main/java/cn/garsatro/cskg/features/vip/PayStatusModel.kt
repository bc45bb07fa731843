/*
 * Decodes a pay-status response whose res can be any JSON value and reduces it to one uppercase
 * status string.
 */
package cn.garsatro.cskg.features.vip

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class PayStatusModel(
    val res: JsonElement // 可能是字符串或对象，后面再统一提取
) {
    // 提取状态字符串并转大写
    fun getUpperStatus(): String {
        // For an object, the first of status, value or name with primitive content wins, e.g.
        // {"value":"paid"} gives PAID.
        val text: String? = when (res) {
            is JsonPrimitive -> res.contentOrNull
            is JsonObject -> listOf("status", "value", "name")
                .asSequence()
                .mapNotNull { key -> res[key]?.jsonPrimitive?.contentOrNull }
                .firstOrNull()
            else -> null
        }
        // JSON null, arrays or no matching key give an empty string, never null.
        return text?.uppercase().orEmpty()
    }
}
