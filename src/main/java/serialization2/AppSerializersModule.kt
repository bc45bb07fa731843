/*
 * Serializer lookup that resolves nothing: the five maps all reference one empty map, and each
 * lookup method returns null, whatever class, name or value it gets.
 */
package serialization2

import androidx.datastore.preferences.protobuf.f_2

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer

import modules.SerializerCollector

class AppSerializersModule : f_2() {
    /**
     * Each later map is assigned from the previous one, so all five are the same empty instance.
     */
    val contextualSerializers: Map<KClass<*>, Any> = emptyMap()
    val polymorphicSerializers: Map<KClass<*>, Any> = contextualSerializers
    val polymorphicDefaultSerializers: Map<KClass<*>, Any> = polymorphicSerializers
    val polymorphicNamedSerializers: Map<KClass<*>, Any> = polymorphicDefaultSerializers
    val polymorphicDefaultDeserializers: Map<KClass<*>, Any> = polymorphicNamedSerializers

    // Every map is empty, so there is nothing to hand to the collector.
    override fun I(collector: SerializerCollector) {
    }

    override fun <T : Any> J(kClass: KClass<T>, cArr: List<KSerializer<*>>): KSerializer<T>? {
        return null
    }

    /**
     * The name-based lookup under baseClass returns null for any name, including null.
     */
    override fun K(str: String?, baseClass: KClass<*>): KSerializer<*>? {
        return null
    }

    override fun <T : Any> L(baseClass: KClass<in T>, value: T): KSerializer<T>? {
        if (!baseClass.isInstance(value)) {
            return null
        }
        return null
    }
}
