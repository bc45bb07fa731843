package app.network.request

import android.media.AudioManager
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/** Start of the player's vertical volume drag: the gesture starts from the current music volume, the indicator shows. */
class VolumeDragStart(
    private val accumulatedDrag: Ref.FloatRef,
    private val audioManager: AudioManager,
    private val startVolume: Ref.IntRef,
    private val maxVolume: Int,
    private val controlsVisible: MutableState<Boolean>,
    private val positionMs: MutableLongState,
    private val volumePercent: MutableIntState,
    private val indicatorVisible: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        accumulatedDrag.element = 0f
        startVolume.element = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        volumePercent.intValue = (startVolume.element * 100f / maxVolume).roundToInt()
        indicatorVisible.value = true
    }
}

/** End of the volume drag: the controls show again (and hide on their own while playing). */
class VolumeDragEnd(
    private val controlsVisible: MutableState<Boolean>,
    private val positionMs: MutableLongState
) : () -> Unit {
    override fun invoke() {
        controlsVisible.value = true
    }
}

/** A cancelled volume drag ends like a finished one. */
class VolumeDragCancel(
    controlsVisible: MutableState<Boolean>,
    positionMs: MutableLongState
) : () -> Unit by VolumeDragEnd(controlsVisible, positionMs)
