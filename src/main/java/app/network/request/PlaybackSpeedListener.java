/*
 * Callback for choosing a playback speed. It stores the chosen speed in the float state and then
 * applies it to the player.
 */
package app.network.request;

import androidx.compose.runtime.MutableFloatState;

import com.aliyun.player.AliPlayer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaybackSpeedListener implements Function1 {
    public final AliPlayer $player;
    public final MutableFloatState $speed$delegate;

    public PlaybackSpeedListener(AliPlayer aliPlayer, MutableFloatState mutableFloatState) {
        this.$player = aliPlayer;
        this.$speed$delegate = mutableFloatState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Float. For example, 1.5F is stored and passed unchanged
        // to setSpeed, and it is not checked against playbackSpeeds.
        float f = (Float) obj;
        List<Float> list = CoursePlayerScreen.playbackSpeeds;
        $speed$delegate.setFloatValue(f);
        $player.setSpeed(f);
        return Unit.INSTANCE;
    }
}
