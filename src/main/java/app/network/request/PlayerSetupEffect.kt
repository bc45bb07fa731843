/*
 * Configures an AliPlayer and connects its callbacks to Compose state holders, so the UI reads
 * preparation, rendering, position, buffering, size, info and error updates from shared mutable
 * states. Setup runs once per player instance. The dispose block runs when the player changes or
 * leaves composition: it marks the track as "Done", pauses through the holder, stops the player
 * and resets the main playback states.
 */
package app.network.request

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.aliyun.player.AliPlayer
import com.aliyun.player.IPlayer

/**
 * 初始化播放器配置与监听器，并在销毁时释放资源
 */
@Composable
private fun PlayerSetupEffect(
    player: AliPlayer,
    currentPosition: MutableLongState,
    isPrepared: MutableState<Boolean>,
    isRendering: MutableState<Boolean>,
    videoWidth: MutableState<Long>,
    playerState: State<Int>,
    bufferedPosition: MutableLongState,
    durationMs: MutableLongState,
    bufferProgress: MutableFloatState,
    isLoading: MutableState<Boolean>,
    isSeeking: MutableState<Boolean>,
    seekPosition: State<Long>,
    errorState: MutableState<String?>,
    playbackSpeed: MutableFloatState,
    playbackInfo: MutableState<String>,
    bitrate: MutableLongState,
    playAuthState: State<String>,
    playerRepository: AliPlayerController,
    playbackController: AliPlayerHolder
) {
    // Keyed on player, so a new instance first disposes the old setup and then runs a full setup
    // for itself.
    DisposableEffect(player) {
        // 配置播放器视频比例模式与硬解
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
        player.enableHardwareDecoder(true)
        // The config is edited as an object and assigned back to player.config, which is where the
        // changes are handed to the player.
        val playerConfig = player.config
        playerConfig.mNetworkTimeout = 5000
        playerConfig.mNetworkRetryCount = 2
        // The buffer thresholds stay ordered: start 500 is below high 3000, which is below max
        // 50000.
        playerConfig.mStartBufferDuration = 500
        playerConfig.mHighBufferDuration = 3000
        playerConfig.mMaxBufferDuration = 50000
        player.config = playerConfig

        // 注册各类播放事件监听器
        player.setOnPreparedListener(
            PlayerPreparedListener(
                player = player,
                currentPosition = currentPosition,
                isPrepared = isPrepared,
                isRendering = isRendering,
                videoWidth = videoWidth,
                playerState = playerState,
                bufferedPosition = bufferedPosition,
                durationMs = durationMs,
                bufferProgress = bufferProgress,
                isLoading = isLoading,
                isSeeking = isSeeking,
                seekPosition = seekPosition
            )
        )
        player.setOnStateChangedListener(
            PlayerStateListener(
                errorState = errorState,
                currentPosition = currentPosition,
                durationMs = durationMs,
                seekPosition = seekPosition
            )
        )
        // Only sets isRendering to true; the dispose block sets it back to false.
        player.setOnRenderingStartListener {
            isRendering.value = true
        }
        player.setOnVideoSizeChangedListener(
            VideoSizeListener(
                player = player,
                playbackSpeed = playbackSpeed
            )
        )
        // The loading-status callback gets a listener that takes only isRendering, so loading
        // events and the rendering-start callback both act on the same flag.
        player.setOnLoadingStatusListener(
            RenderingStartListener(
                isRendering = isRendering
            )
        )
        player.setOnInfoListener(
            PlayerInfoListener(
                durationMs = durationMs,
                playbackInfo = playbackInfo,
                bufferProgress = bufferProgress,
                bitrate = bitrate
            )
        )
        player.setOnSeekCompleteListener(
            SeekCompleteListener(
                player = player,
                isSeeking = isSeeking
            )
        )
        // The error listener gets the current play auth through playAuthState, together with the
        // prepared, rendering and width states.
        player.setOnErrorListener(
            VideoErrorListener(
                isRendering = isRendering,
                isPrepared = isPrepared,
                errorState = errorState,
                playAuthState = playAuthState,
                videoWidth = videoWidth
            )
        )
        // 销毁时释放播放器资源并重置状态
        onDispose {
            playerRepository.setSelectedTrackId("Done")
            // Here this is the DisposableEffectScope of the enclosing effect, which is passed to
            // the holder's pause.
            playbackController.pause(this)
            player.stop()
            // Resets prepared, buffered, duration, position, error and rendering so a later player
            // starts from zero; playbackSpeed, bitrate, playbackInfo, isLoading, isSeeking,
            // bufferProgress and videoWidth keep their last values.
            isPrepared.value = false
            bufferedPosition.longValue = 0L
            durationMs.longValue = 0L
            currentPosition.longValue = 0L
            errorState.value = null
            isRendering.value = false
        }
    }
}
