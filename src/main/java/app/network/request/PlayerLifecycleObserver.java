/*
 * Lifecycle observer that ties the video player to its host. On ON_PAUSE it saves progress with
 * the same position and near-end rule as PlayerDisposableEffect. If the player is loading or
 * seeking, it also hands auto-play over to the controller. On ON_RESUME it only calls onResume,
 * and every other event is ignored.
 */
package app.network.request;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.aliyun.player.AliPlayer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 视频播放器生命周期回调。暂停时保存进度并按需暂停播放，恢复时调用恢复回调。
 */
public final class PlayerLifecycleObserver implements LifecycleEventObserver {
    public final AliPlayerController controller;
    public final AliPlayer player;
    public final Function0 onResume;
    public final MutableState pausedState;
    public final MutableLongState resumePosition;
    public final MutableLongState lastPosition;
    public final State onProgressState;
    public final MutableLongState durationState;
    public final State loadingState;
    public final State seekingState;

    public PlayerLifecycleObserver(AliPlayerController controller, AliPlayer player, Function0 onResume,
            MutableState pausedState, MutableLongState resumePosition, MutableLongState lastPosition,
            State onProgressState, MutableLongState durationState, State loadingState, State seekingState) {
        this.controller = controller;
        this.player = player;
        this.onResume = onResume;
        this.pausedState = pausedState;
        this.resumePosition = resumePosition;
        this.lastPosition = lastPosition;
        this.onProgressState = onProgressState;
        this.durationState = durationState;
        this.loadingState = loadingState;
        this.seekingState = seekingState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_PAUSE: {
                boolean paused = CourseVideoPlayerKt.isPaused(pausedState);
                long position;
                // An unpaused player with a positive resumePosition saves it; otherwise
                // lastPosition is used. The clamp to zero below applies to whichever value was
                // picked.
                if (!paused && resumePosition.getLongValue() > 0L) {
                    position = resumePosition.getLongValue();
                } else {
                    position = lastPosition.getLongValue();
                }
                Function1 onProgress = (Function1) onProgressState.getValue();
                long durationValue = durationState.getLongValue();
                if (position < 0L) {
                    position = 0L;
                }
                // 距结尾不足 1 秒时把进度存为 0
                long saveProgress = durationValue <= 0L || position < durationValue - 1000L ? position : 0L;
                onProgress.invoke(saveProgress);
                // If the player is neither loading nor seeking, nothing more happens, so a player
                // that is simply playing is not paused here.
                if (!(Boolean) loadingState.getValue() && !(Boolean) seekingState.getValue()) {
                    break;
                }
                // Auto-play moves to the controller and is turned off on the player. pause is
                // called only in the loading case, not for a seek alone.
                controller.autoPlay = true;
                player.setAutoPlay(false);
                if ((Boolean) loadingState.getValue()) {
                    player.pause();
                }
                break;
            }
            case ON_RESUME:
                // ON_RESUME returns right after the callback, and resuming playback is left
                // entirely to onResume.
                onResume.invoke();
                return;
            default:
                break;
        }
    }
}
