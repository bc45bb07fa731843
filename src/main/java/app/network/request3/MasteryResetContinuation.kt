/*
 * Clears a loading flag after a short pause.
 */
package app.network.request3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class MasteryResetContinuation(
	private val loadingState: MutableState<Boolean>,
) {
	suspend fun run() {
		// Suspends for 340 ms without blocking the thread; if the coroutine is cancelled during
		// the wait, the flag is not cleared.
		delay(340)
		loadingState.value = false
	}
}
