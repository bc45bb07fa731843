/*
 * Handles the play/pause control for an AliPlayer, using snapshot states for readiness, playing
 * status, position and duration. If the player is not prepared, only the onNotPlaying callback
 * runs. A playing player is paused. Otherwise playback starts, and it rewinds to the beginning
 * first when the position has reached the end.
 */
package app.network.request;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayPauseAction implements Function0 {
    public final MutableLongState $duration$delegate;
    public final MutableLongState $position$delegate;
    public final MutableState<Boolean> $isPlaying$delegate;
    public final AliPlayer $player;
    public final MutableState<Boolean> $isPrepared$delegate;
    public final Function0<Unit> $onNotPlaying;

    public PlayPauseAction(Function0<Unit> function0, AliPlayer aliPlayer, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, MutableLongState mutableLongState, MutableLongState durationState) {
        this.$onNotPlaying = function0;
        this.$player = aliPlayer;
        this.$isPrepared$delegate = mutableState;
        this.$isPlaying$delegate = mutableState2;
        this.$position$delegate = mutableLongState;
        this.$duration$delegate = durationState;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        final MutableState<Boolean> mutableState = this.$isPrepared$delegate;
        final MutableState<Boolean> mutableState2 = this.$isPlaying$delegate;
        final MutableLongState mutableLongState = this.$position$delegate;
        final MutableLongState longState = this.$duration$delegate;
        boolean prepared = CoursePlayerScreen.isPrepared(mutableState);
        Function0<Unit> function0 = this.$onNotPlaying;
        // Before preparation the player is never touched; the callback passed in decides what
        // happens instead.
        if (!prepared) {
            function0.invoke();
            return;
        }
        // Only pause is called here. The isPlaying state is not written in this method, so it
        // changes only through whatever else updates it.
        if (CoursePlayerScreen.isPlaying(mutableState2)) {
            this.$player.pause();
            return;
        }
        long longValue = mutableLongState.getLongValue();
        // Rewinding needs both a known duration and a position at or past it. With duration 60000
        // and position 60000, the player seeks to 0 with accurate mode and then starts. With
        // duration 0 the check fails, so position 0 simply starts and is never treated as the end.
        if (longValue >= longState.getLongValue() && longState.getLongValue() > 0L) {
            this.$player.seekTo(0L, IPlayer.SeekMode.Accurate);
            this.$player.start();
        } else {
            this.$player.start();
        }
    }
}
