/*
 * Creates a ViewModel by running the first Initializer whose KClass equals the requested class,
 * passing the extras through.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory internal constructor(
    vararg initializers: Initializer<*>
) : ViewModelProvider.Factory {

    private val initializers: Array<out Initializer<*>> = initializers
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(clazz: Class<T>, extras: CreationExtras): T {
        val kClazz = clazz.kotlin
        val vm: T? = initializers.firstOrNull { it.clazz == kClazz }?.initializer?.invoke(extras) as T
        // With no matching initializer vm is null here, so require throws IllegalArgumentException
        // naming the class.
        require(vm != null) { "No initializer set for given class ${kClazz.simpleName}" }
        return vm
    }
}
