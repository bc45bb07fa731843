/*
 * Lets kotlinx.serialization String fields accept JSON numbers, strings, null or nested values;
 * decoding always produces a String, and encoding writes it back as a JSON string.
 */
package app.practice.detail

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/** Reads an id or text that the server sends as a number or a string (null gives ""); writes a string. */
object FlexibleStringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        // Formats other than JSON have no element tree, so they fall back to reading a plain
        // string.
        if (decoder !is JsonDecoder) return decoder.decodeString()
        val element = decoder.decodeJsonElement()
        // Primitives give their content without quotes (42 gives "42"), and objects or arrays give
        // their JSON text. JsonNull is itself a JsonPrimitive, so it must be excluded from the
        // first branch to reach "".
        return if (element is JsonPrimitive && element !is JsonNull) element.content else if (element is JsonNull) "" else element.toString()
    }

    override fun serialize(encoder: Encoder, value: String) = encoder.encodeString(value)
}
