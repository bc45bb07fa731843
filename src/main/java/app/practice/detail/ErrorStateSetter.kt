package app.practice.detail

import androidx.compose.runtime.MutableState

/** Stores the reported error message in [errorState]. */
class ErrorStateSetter(
    private val errorState: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(error: String) {
        // Each call replaces the previous message.
        errorState.value = error
    }
}
