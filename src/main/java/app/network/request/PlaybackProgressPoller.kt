/*
 * Reports playback progress for one lesson every five seconds, after an initial five-second wait,
 * but only while the player's source equals that lesson's id. The loop never ends on its own, so
 * the coroutine running it must be cancelled to stop it. onProgressUpdate is read as a State on
 * each tick, so the latest callback is always used.
 */
package app.network.request

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal class PlaybackProgressPoller(
    private val player: AliPlayerController,
    private val lesson: CourseLesson,
    private val isPaused: MutableState<Boolean>,
    private val bufferedPositionMs: MutableLongState,
    private val currentPositionMs: MutableLongState,
    private val onProgressUpdate: State<(Long) -> Unit>,
    private val durationMs: MutableLongState
) {
    suspend fun run() {
        delay(5_000)
        while (true) {
            if (player.source == lesson.lessonId) {
                val paused = isPaused.value
                // Buffered position is used while playing; when paused, or before any buffer
                // exists, the current position is used. For example, with duration 60000 and
                // target 59500, 59500 < 59000 fails, so 0 is reported.
                val target = if (paused || bufferedPositionMs.longValue <= 0L) {
                    currentPositionMs.longValue
                } else {
                    bufferedPositionMs.longValue
                }
                // Within the last second of the lesson the saved progress falls back to 0
                onProgressUpdate.value(target.coerceAtLeast(0L).takeIf { durationMs.longValue <= 0 || it < durationMs.longValue - 1_000 } ?: 0L)
            }
            delay(5_000)
        }
    }
}
