package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.NullableSerializer

fun <T> KSerializer<T>.nullable(): KSerializer<T> = when {
    this.descriptor.isNullable -> this
    else -> NullableSerializer(this)
}
