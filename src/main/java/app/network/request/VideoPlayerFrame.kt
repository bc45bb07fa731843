/*
 * Connects the player's shared mutable states to PlayerFrame. It reads each state once into a
 * plain value and wraps every action that writes back to those states or drives the AliPlayer in a
 * remembered callback object. Reading the values here makes this function recompose when playback
 * state changes.
 */
package app.network.request

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.nav.ExamCallbackHandler
import app.nav.PagerStateLambda
import com.aliyun.player.AliPlayer

@Composable
private fun VideoPlayerFrame(
    videoSource: AliPlayerHolder,
    videoItem: PlaybackSource,
    videoUrl: String,
    isBuffering: MutableState<Boolean>,
    onFinish: () -> Unit,
    isPlaying: MutableState<Boolean>,
    player: AliPlayer,
    position: MutableLongState,
    duration: MutableLongState,
    speed: MutableFloatState,
    isDragging: MutableState<Boolean>,
    progress: MutableFloatState,
    onFullscreenChange: (Boolean) -> Unit,
    isFullscreen: Boolean,
    subtitle: MutableState<String>,
    seekTarget: MutableLongState,
    isMuted: MutableState<Boolean>,
    bufferedPosition: MutableLongState,
    volume: MutableFloatState,
    modifier: Modifier,
    immersive: Boolean
) {
    val isBufferingValue = isBuffering.value
    val isPlayingValue = isPlaying.value
    val isMutedValue = isMuted.value
    val speedValue = speed.floatValue
    val positionValue = position.longValue
    val durationValue = duration.longValue
    val bufferedPositionValue = bufferedPosition.longValue
    val volumeValue = volume.floatValue
    val progressValue = progress.floatValue
    val subtitleValue = subtitle.value
    // Each callback object is rebuilt only when one of its keys changes. PlayerFrame therefore
    // gets the same instance across recompositions caused by position or progress updates.
    val onPlayPause = remember(
        isBuffering,
        onFinish,
        isPlaying,
        player,
        position,
        duration
    ) { PlayPauseAction(onFinish, player, isBuffering, isPlaying, position, duration) }
    val onSpeedChange = remember(
        speed,
        player
    ) { PlaybackSpeedListener(player, speed) }
    val onDragStateChange = remember(isDragging) {
        PagerStateLambda(
            isDragging,
            1
        )
    }
    // These callbacks are given the states themselves rather than the values read above, so their
    // writes reach the shared state.
    val onProgressChange = remember(progress) { ExamCallbackHandler(progress, 1) }

    val onSeekTo = remember(isDragging, position, progress, player) {
        SeekToAction(player, isDragging, progress, position)
    }

    // Keyed on isFullscreen as well, so a new action holding the current flag is made after each
    // toggle.
    val onFullscreenCallback = remember(onFullscreenChange, isFullscreen) {
        FullscreenToggleAction(onFullscreenChange, isFullscreen)
    }

    val onVideoReset = remember(videoItem, subtitle, seekTarget, onFinish) {
        VideoResetAction(videoItem, onFinish, subtitle, seekTarget)
    }

    // PlayerFrame gets plain snapshots plus callbacks, never the mutable states directly; its only
    // way to change them is through the actions built above.
    PlayerFrame(modifier, videoSource, videoItem, videoUrl, isBufferingValue, isPlayingValue, isMutedValue, speedValue, positionValue, durationValue, bufferedPositionValue, volumeValue, progressValue, subtitleValue, immersive, onPlayPause, onSpeedChange, onDragStateChange, onProgressChange, onSeekTo, onFullscreenCallback, onVideoReset)
}
