/*
 * Builds an initial value by kind: 0 loads LocalViewModelStoreOwnerHolder and yields null, any
 * other kind a false MutableState.
 */
package viewmodel2

import androidx.compose.runtime.mutableStateOf

class LocalStateFactory(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // reading the holder initialises its class
            LocalViewModelStoreOwnerHolder
            null
        }
        else -> mutableStateOf(false)
    }
}
