/*
 * Wraps a JSON element as a string-key lookup that returns a field's primitive content.
 */
package app.network.request4

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

private class PayStatusReader(
    private val statusMap: JsonElement,
) : (String) -> String? {
    override fun invoke(key: String): String? {
        // Throws if statusMap is not an object. A missing key, a nested value or JSON null gives
        // null.
        return ((statusMap as JsonObject)[key] as? JsonPrimitive)?.contentOrNull
    }
}
