/*
 * Collects a flow into a string state; each emitted value must be a String, or the cast throws.
 */
package app.account

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector<T>(val state: MutableState<String>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        state.value = value as String
    }
}
