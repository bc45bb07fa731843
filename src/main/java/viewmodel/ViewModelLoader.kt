/*
 * Returns the entry that store.a holds for key when it is an instance of the requested class;
 * otherwise it creates one with factory and stores it. The private lock makes concurrent calls on
 * one loader run these steps one at a time.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

internal class ViewModelLoader(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras
) {
    private val lock = Any()
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getViewModel(clazz: KClass<T>, key: String): T {
        synchronized(lock) {
            val viewModel = store.a[key]
            // isInstance is false for null as well as for another class, so both cases fall
            // through to creation.
            if (clazz.isInstance(viewModel)) {
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    factory.onRequery(viewModel!!)
                }
                return viewModel as T
            }
            val extras = MutableCreationExtras(defaultExtras)
            extras.extras[ViewModelProvider.VIEW_MODEL_KEY] = key
            // ViewModel cannot be found, create a new one.
            val newViewModel: T = try {
                // On AbstractMethodError it falls back to the Class-based overload with extras,
                // then to the one without extras.
                factory.create(clazz, extras)
            } catch (e: AbstractMethodError) {
                try {
                    factory.create(clazz.java, extras)
                } catch (e: AbstractMethodError) {
                    factory.create(clazz.java)
                }
            }
            val oldViewModel = store.a.put(key, newViewModel)
            oldViewModel?.clear()
            return newViewModel
        }
    }
}
