/*
 * Turns vertical drag deltas into the music-stream volume, with a drag across three quarters of
 * the input area's height covering the whole range. It then shows the resulting level as a percent
 * and makes the indicator visible.
 */
package app.network.request

import android.media.AudioManager
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class VolumeDragHandler(
    private val accumulatedDrag: Ref.FloatRef,
    private val scope: PointerInputScope,
    private val maxVolume: Int,
    private val startVolume: Ref.IntRef,
    private val audioManager: AudioManager,
    private val volumePercent: MutableIntState,
    private val indicatorVisible: MutableState<Boolean>
) : (PointerInputChange, Float) -> Unit {
  override fun invoke(p1: PointerInputChange, p2: Float) {
    accumulatedDrag.`element` += p2
    // The minus sign makes an upward drag raise the volume; for example, height 1000 and
    // accumulated drag -300 give 0.4.
    val v = -accumulatedDrag.`element` / (scope.`size`.height * 0.75f)
    val i = (v * maxVolume.toFloat()).roundToInt()
    // With maxVolume 15, 0.4 rounds to 6 steps, so a start volume of 5 becomes 11 and is shown as
    // 73 percent.
    val k = startVolume.`element` + i
    // Clamping keeps long drags inside the stream's valid range.
    val l = k.coerceIn(0, maxVolume)
    audioManager.`setStreamVolume`(AudioManager.STREAM_MUSIC, l, 0)
    // read only so that the holder of PLAYBACK_SPEEDS is initialized
    PLAYBACK_SPEEDS
    volumePercent.intValue = (l * 100f / maxVolume).roundToInt()
    indicatorVisible.`value` = true
  }
}
