/*
 * Waits two seconds in the calling coroutine, then clears the shared message to null.
 */
package app.practice.detail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ClearMessageAfterDelay(private val messageState: MutableState<String?>) {
    suspend operator fun invoke() {
        delay(2000)
        messageState.value = null
    }
}
