/*
 * Hides playback controls after an 800 ms pause, unless duration is not positive or the user is
 * interacting.
 */
package app.network.request

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ControlsAutoHideEffect(
    duration: MutableLongState,
    isInteracting: MutableState<Boolean>,
    controlsVisible: MutableState<Boolean>
) {
    if (duration.longValue <= 0) return
    if (isInteracting.value) return
    delay(800)
    // Rechecked because interaction may begin during the delay.
    if (!isInteracting.value) {
        controlsVisible.value = false
    }
}
