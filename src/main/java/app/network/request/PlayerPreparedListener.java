/*
 * Handles the player's prepared callback. It publishes the duration, marks the player ready and
 * not playing, clears any error and applies the chosen speed. It then uses up the saved seek
 * position once. A saved position inside the clip triggers an accurate seek and carries the resume
 * request over to pendingSeekState; otherwise playback starts right away if resumeState asks for
 * it.
 */
package app.network.request;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/**
 * 播放器准备完成后应用时长、播放速度和状态，并恢复已保存的播放位置。
 */
public final class PlayerPreparedListener implements IPlayer.OnPreparedListener {
    public final AliPlayer player;
    public final MutableLongState durationState;
    public final MutableState readyState;
    public final MutableState playingState;
    public final MutableState errorState;
    public final State speedState;
    public final MutableLongState seekPosition;
    public final MutableLongState positionState;
    public final MutableFloatState progressState;
    public final MutableState resumeState;
    public final MutableState pendingSeekState;
    public final State onProgressState;

    public PlayerPreparedListener(AliPlayer player, MutableLongState durationState, MutableState readyState,
            MutableState playingState, MutableState errorState, State speedState, MutableLongState seekPosition,
            MutableLongState positionState, MutableFloatState progressState, MutableState resumeState,
            MutableState pendingSeekState, State onProgressState) {
        this.player = player;
        this.durationState = durationState;
        this.readyState = readyState;
        this.playingState = playingState;
        this.errorState = errorState;
        this.speedState = speedState;
        this.seekPosition = seekPosition;
        this.positionState = positionState;
        this.progressState = progressState;
        this.resumeState = resumeState;
        this.pendingSeekState = pendingSeekState;
        this.onProgressState = onProgressState;
    }

    /**
     * 当播放器准备完成时调用此方法。
     * 根据已保存的进度恢复播放位置。
     */
    @Override
    public final void onPrepared() {
        long rawDuration = player.getDuration();
        // A negative duration from the player is stored as 0, which later checks treat as having
        // no known end.
        long duration = rawDuration < 0L ? 0L : rawDuration;
        durationState.setLongValue(duration);
        readyState.setValue(Boolean.TRUE);
        playingState.setValue(Boolean.FALSE);
        errorState.setValue(null);
        player.setSpeed(((Number) speedState.getValue()).floatValue());
        long savedSeek = seekPosition.getLongValue();
        long maxPosition = durationState.getLongValue();
        // The saved seek is clamped to 0..duration and then reset to 0 so it is applied only once.
        // For example, a saved 150000 with duration 100000 becomes 100000.
        long pendingSeek = RangesKt.coerceIn(savedSeek, 0L, maxPosition < 0L ? 0L : maxPosition);
        seekPosition.setLongValue(0L);
        // Seeking needs a position strictly between 0 and the duration. With duration 100000,
        // position 30000 seeks, while 0 or 100000 do not.
        boolean shouldResume = pendingSeek > 0L && pendingSeek < durationState.getLongValue();
        if (shouldResume) {
            positionState.setLongValue(pendingSeek);
            progressState.setFloatValue((float) pendingSeek);
            // The resume request is copied into pendingSeekState before resumeState is cleared, so
            // it is kept while the seek runs.
            pendingSeekState.setValue(resumeState.getValue());
            resumeState.setValue(Boolean.FALSE);
            player.seekTo(pendingSeek, IPlayer.SeekMode.Accurate);
        } else {
            // A saved position at or past a known end reports 0 through the progress callback and
            // resets the shown position and progress to 0.
            if (pendingSeek >= durationState.getLongValue() && durationState.getLongValue() > 0L) {
                ((Function1) onProgressState.getValue()).invoke(0L);
                positionState.setLongValue(0L);
                progressState.setFloatValue(0.0f);
            }
            if ((Boolean) resumeState.getValue()) {
                player.start();
            }
            resumeState.setValue(Boolean.FALSE);
        }
    }
}
