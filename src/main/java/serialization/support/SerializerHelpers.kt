/*
 * Packs two floats into one long, and looks up polymorphic subtype serializers by class name or by
 * runtime value. Both lookups end in throwSubtypeNotRegistered when nothing is registered.
 */
package serialization.support

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Encoder

import serialization.decoding.StructureDecoder
import serialization.internal.PolymorphicSerializer
import serialization.internal.throwSubtypeNotRegistered

/**
 * Packs two [Float] values into a [Long].
 */
public fun packFloats(f1: Float, f2: Float): Long {
    // f1's bits fill the high half. f2's bits are masked so that a negative Int, such as the
    // 0x80000000 of -0.0f, does not sign-extend over them.
    return ((f1.toRawBits().toLong() shl 32) or (f2.toRawBits().toLong() and 0xFFFFFFFFL))
}

public fun PolymorphicSerializer<*>.serializerByClassName(decoder: StructureDecoder, string: String): KSerializer<*> {
    val serializer = decoder.serializersModule.getPolymorphicByName(string, baseClass)
    if (serializer == null) throwSubtypeNotRegistered(string, baseClass)
    // This returns as non-null only because throwSubtypeNotRegistered never returns normally.
    return serializer
}

public fun PolymorphicSerializer<*>.serializerForValue(encoder: Encoder, value: Any): KSerializer<*> {
    val serializer = encoder.serializersModule.getPolymorphic(baseClass, value)
    if (serializer == null) {
        val actualClass = value::class
        // Anonymous and local classes can have no simpleName, so the full class string names them
        // instead.
        throwSubtypeNotRegistered(actualClass.simpleName ?: actualClass.toString(), baseClass)
    }
    return serializer
}
