/*
 * Writes each AddDraftAction it receives into the wrapped Compose state.
 */
package app.network.request

import androidx.compose.runtime.MutableState

class StateUpdater(
    private val state: MutableState<AddDraftAction>
) : (AddDraftAction) -> Unit {
  override fun invoke(p1: AddDraftAction) { state.value = p1 }
}
