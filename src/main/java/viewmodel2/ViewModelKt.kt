/*
 * Fetches a ViewModel of the receiver class from a store owner. It picks the factory in order: the
 * explicit one first, then the owner's default factory, and otherwise whatever
 * ViewModelProvider.create falls back to.
 */
package viewmodel2

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass
import androidx.lifecycle.viewmodel.CreationExtras

@Composable
fun <VM : ViewModel> KClass<VM>.viewModel(
    viewModelStoreOwner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras,
): VM {
    // The extras reach the provider only in the explicit and default-factory branches; the create
    // branch does not pass them.
    val vmp = if (factory != null) {
        ViewModelProvider(viewModelStoreOwner.viewModelStore, factory, extras)
    } else when (viewModelStoreOwner) {
        is HasDefaultViewModelProviderFactory -> ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            viewModelStoreOwner.defaultViewModelProviderFactory,
            extras,
        )
        else -> ViewModelProvider.create(
            viewModelStoreOwner,
        )
    }
    // Returns the instance already held in the owner's store for this class, or creates one
    // through the chosen factory and stores it.
    return vmp[this]
}
