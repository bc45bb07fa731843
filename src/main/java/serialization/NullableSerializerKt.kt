/*
 * Wraps a serializer so it also accepts null, and returns it unchanged when its descriptor already
 * allows null.
 */
package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.NullableSerializer

@Suppress("UNCHECKED_CAST")
fun <T> KSerializer<T>.nullable(): KSerializer<T> = when {
    this.descriptor.isNullable -> this
    else -> NullableSerializer(this as KSerializer<Any>) as KSerializer<T>
}
