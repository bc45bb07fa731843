/*
 * Cleanup run when the video player composable leaves composition. It first picks a position to
 * save and reports it through the progress callback, which is read from State at dispose time.
 * Next, playback that is playing, loading or seeking is stopped, and the controller is flagged to
 * auto-play. Last, the surface holder is detached and each listener this code sets on the player
 * is cleared.
 */
package app.network.request;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.aliyun.player.AliPlayer;

import kotlin.jvm.functions.Function1;

/**
 * 视频播放器生命周期清理。保存进度、按需暂停播放并解绑监听器。
 */
public final class PlayerDisposableEffect implements DisposableEffectResult {
    public final AliPlayer player;
    public final AliPlayerController controller;
    public final AliPlayerHolder listenerHolder;
    public final MutableState pausedState;
    public final MutableLongState resumePosition;
    public final MutableLongState currentPosition;
    public final MutableLongState durationState;
    public final State progressCallback;
    public final MutableState loadingState;
    public final MutableState seekingState;

    public PlayerDisposableEffect(AliPlayer player, AliPlayerController controller, AliPlayerHolder listenerHolder,
            MutableState pausedState, MutableLongState resumePosition, MutableLongState currentPosition,
            MutableLongState durationState, State progressCallback, MutableState loadingState,
            MutableState seekingState) {
        this.player = player;
        this.controller = controller;
        this.listenerHolder = listenerHolder;
        this.pausedState = pausedState;
        this.resumePosition = resumePosition;
        this.currentPosition = currentPosition;
        this.durationState = durationState;
        this.progressCallback = progressCallback;
        this.loadingState = loadingState;
        this.seekingState = seekingState;
    }

    /**
     * 保存播放进度，按需暂停播放并解绑所有监听器。
     */
    @Override
    public final void dispose() {
        boolean paused = CourseVideoPlayerKt.isPaused(pausedState);
        long position;
        // An unpaused player with a positive resumePosition saves that value. Otherwise
        // currentPosition is used, raised to zero if it is negative.
        if (!paused && resumePosition.getLongValue() > 0L) {
            position = resumePosition.getLongValue();
        } else {
            position = currentPosition.getLongValue();
            if (position < 0L) {
                position = 0L;
            }
        }
        long durationValue = durationState.getLongValue();
        // Within one second of the end, progress is saved as 0. With duration 60000, position
        // 59500 saves 0 and position 58000 saves 58000. A duration of 0 or less keeps the position
        // as it is.
        long saveProgress = durationValue <= 0L || position < durationValue - 1000L ? position : 0L;
        ((Function1) progressCallback.getValue()).invoke(saveProgress);

        // 播放器状态 3 表示正在播放
        if (player.getPlayerStatus() == 3 || (Boolean) loadingState.getValue() || (Boolean) seekingState.getValue()) {
            // The need to resume is recorded on controller.autoPlay. The player's own auto-play is
            // turned off, so the player does not start by itself after this dispose, and pause is
            // called only when the status is playing.
            controller.autoPlay = true;
            player.setAutoPlay(false);
            if (player.getPlayerStatus() == 3) {
                player.pause();
            }
        }

        AliPlayerHolder holder = this.listenerHolder;
        holder.onSurfaceReady = null;
        holder.handler.removeCallbacksAndMessages(null);
        holder.surface = null;
        holder.surfaceTexture = null;
        holder.player.setSurface(null);
        player.setOnPreparedListener(null);
        player.setOnStateChangedListener(null);
        player.setOnRenderingStartListener(null);
        player.setOnVideoSizeChangedListener(null);
        player.setOnLoadingStatusListener(null);
        player.setOnInfoListener(null);
        player.setOnSeekCompleteListener(null);
        player.setOnErrorListener(null);
    }
}
