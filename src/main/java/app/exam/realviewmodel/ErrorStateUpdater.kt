/*
 * Shows an error: sets the message state to the given text, then marks the error visible.
 */
package app.exam.realviewmodel

import androidx.compose.runtime.MutableState

internal class ErrorStateUpdater(
    private val errorMessageState: MutableState<String>,
    private val errorVisibleState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(error: String) {
        errorMessageState.value = error
        errorVisibleState.value = true
    }
}
