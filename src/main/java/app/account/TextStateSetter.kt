/*
 * Callback that writes each new text value into the given state.
 */
package app.account

import androidx.compose.runtime.MutableState

internal class TextStateSetter(val state: MutableState<String>) : (String) -> Unit {

    override fun invoke(it: String) {
        state.value = it
    }
}
