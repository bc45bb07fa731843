/*
 * Sends one callback value to a target chosen by mode. Mode 0 writes an IntSize into a state, mode
 * 1 writes a digits-only string into a state, and any other mode calls a String callback.
 */
package app.jallatix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class MapCallbackAction(
    private val target: Any,
    private val mode: Int
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (mode) {
            0 -> {
                // If the target or the value has a different type than the mode expects, the cast
                // throws ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val state = target as MutableState<IntSize>
                state.value = value as IntSize
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val state = target as MutableState<String>
                // For example, "a1b2" becomes "12", and input with no digits stores an empty
                // string.
                val digitsOnly = (value as String).filter(Char::isDigit)
                state.value = digitsOnly
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val openExamBy = target as (String) -> Unit
                openExamBy(value as String)
            }
        }
    }
}
