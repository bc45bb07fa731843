/*
 * Json builder setup that makes decoding skip unmatched keys.
 */
package app.jallatix

import kotlinx.serialization.json.JsonBuilder

class JsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.ignoreUnknownKeys = true
    }

}
