package app.practice.detail

import androidx.compose.runtime.MutableState

// Writes the received value into the state: ordinals 0 and 1 take a String, any other a Boolean.
class StateSetterCallback(
    private val ordinal: Int,
    private val value: MutableState<Any?>
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        if (ordinal != 0) {
            if (ordinal != 1) {
                // A value of the wrong type, or null, fails with a ClassCastException because the
                // casts are non-nullable.
                value.value = input as Boolean
            } else {
                value.value = input as String
            }
        } else {
            value.value = input as String
        }
        // Unit is returned to satisfy the Any? result of Function1.
        return Unit
    }
}
