/*
 * Applies a finished slider drag to the player. It marks playback as not playing, copies the
 * slider's float value into the position state as a whole number, and seeks the player to that
 * position in accurate mode.
 */
package app.network.request;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekToAction implements Function0 {
    public final MutableFloatState $cur$delegate;
    public final MutableState<Boolean> $isPlaying$delegate;
    public final AliPlayer $player;
    public final MutableLongState $position$delegate;

    public SeekToAction(AliPlayer aliPlayer, MutableState<Boolean> mutableState, MutableFloatState mutableFloatState, MutableLongState mutableLongState) {
        this.$player = aliPlayer;
        this.$isPlaying$delegate = mutableState;
        this.$cur$delegate = mutableFloatState;
        this.$position$delegate = mutableLongState;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        final MutableState<Boolean> mutableState = this.$isPlaying$delegate;
        final MutableFloatState mutableFloatState = this.$cur$delegate;
        final MutableLongState mutableLongState = this.$position$delegate;
        List<Float> list = CoursePlayerScreen.playbackSpeeds;
        // isPlaying is set to false before the seek, so anything reading it shows the stopped
        // state right away. The player itself is not paused here.
        mutableState.setValue(Boolean.FALSE);
        // The cast truncates toward zero, so 12345.9F becomes 12345. The seek then reads back the
        // position it just wrote, so the state and the player target the same value.
        long position = (long) mutableFloatState.getFloatValue();
        mutableLongState.setLongValue(position);
        this.$player.seekTo(mutableLongState.getLongValue(), IPlayer.SeekMode.Accurate);
    }
}
