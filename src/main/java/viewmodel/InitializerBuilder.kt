/*
 * Collects at most one Initializer per ViewModel class and turns them all into an
 * InitializerViewModelFactory.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

class InitializerBuilder {
    @PublishedApi
    internal val initializers = mutableMapOf<KClass<*>, Initializer<*>>()
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        // A second registration for the same class throws IllegalArgumentException instead of
        // replacing the first.
        if (clazz in initializers) {
            throw IllegalArgumentException("A `initializer` with the same `clazz` has already been added: ${clazz.simpleName}.")
        }
        initializers[clazz] = Initializer(clazz, initializer)
    }

    fun build(): InitializerViewModelFactory {
        return InitializerViewModelFactory(*initializers.values.toTypedArray())
    }
}
