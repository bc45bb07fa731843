/*
 * Wires vertical drag detection to four handler objects that share two refs, an accumulated drag
 * distance and a start volume, along with the audio manager and player state. The start and move
 * handlers both receive these refs, so a value written in one callback is seen by later ones; the
 * end and cancel handlers receive only the controls and position states.
 */
package app.network.request

import android.media.AudioManager
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

suspend fun PointerInputScope.VerticalDragGestureEffect(
    audioManager: AudioManager,
    maxVolume: Int,
    controlsVisible: MutableState<Boolean>,
    positionMs: MutableLongState,
    volumePercent: MutableIntState,
    indicatorVisible: MutableState<Boolean>
) {
    // Created once per call rather than per drag, so the values carry over between gestures unless
    // a handler resets them.
    val accumulatedDrag = Ref.FloatRef()
    val startVolume = Ref.IntRef()
    detectVerticalDragGestures(
        onDragStart = VolumeDragStart(
            accumulatedDrag = accumulatedDrag,
            audioManager = audioManager,
            startVolume = startVolume,
            maxVolume = maxVolume,
            controlsVisible = controlsVisible,
            positionMs = positionMs,
            volumePercent = volumePercent,
            indicatorVisible = indicatorVisible
        ),
        onDragEnd = VolumeDragEnd(
            controlsVisible = controlsVisible,
            positionMs = positionMs
        ),
        onDragCancel = VolumeDragCancel(
            controlsVisible = controlsVisible,
            positionMs = positionMs
        ),
        onVerticalDrag = VolumeDragHandler(
            startVolume = startVolume,
            scope = this,
            maxVolume = maxVolume,
            accumulatedDrag = accumulatedDrag,
            audioManager = audioManager,
            volumePercent = volumePercent,
            indicatorVisible = indicatorVisible
        )
    )
}
