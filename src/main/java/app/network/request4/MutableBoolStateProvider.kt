/*
 * Creates a new Compose MutableState that starts at true on every invocation as a function.
 */
package app.network.request4

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class MutableBoolStateProvider: Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }
}
