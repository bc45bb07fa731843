/*
 * Reload callback: starts loadConfig in the view model's scope only when uiState says no load is
 * in progress.
 */
package app.bellabex.generate

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadConfigReference(private val receiver: BellaBexViewModel) : () -> Unit {
override fun invoke() {
        if (!receiver.uiState.value.isLoading) {
            receiver.viewModelScope.launch {
                receiver.loadConfig()
            }
        }
    }
}
