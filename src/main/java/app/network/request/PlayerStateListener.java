/*
 * Maps player state codes into Compose state. Every state change rewrites playingState, so any
 * code other than 3, including 6, marks the player as not playing.
 */
package app.network.request;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.aliyun.player.IPlayer;

import kotlin.jvm.functions.Function1;

/**
 * 视频播放器状态监听器。
 * 状态 3 时标记为播放中；状态 6 时记录当前位置并把进度存为 0。
 */
public final class PlayerStateListener implements IPlayer.OnStateChangedListener {
    public final MutableState playingState;
    public final MutableLongState positionState;
    public final MutableLongState seekState;
    public final State onProgressState;

    public PlayerStateListener(MutableState playingState, MutableLongState positionState, MutableLongState seekState,
            State onProgressState) {
        this.playingState = playingState;
        this.positionState = positionState;
        this.seekState = seekState;
        this.onProgressState = onProgressState;
    }

    @Override
    public final void onStateChanged(int state) {
        Boolean playing = state == 3;
        playingState.setValue(playing);
        if (state == 6) {
            // The position is copied into seekState before the callback runs. The callback is read
            // from State on each call, so the latest lambda receives the 0.
            seekState.setLongValue(positionState.getLongValue());
            ((Function1) onProgressState.getValue()).invoke(0L);
        }
    }
}
