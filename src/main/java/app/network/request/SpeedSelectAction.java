/*
 * Applies a playback speed chosen from a menu. It closes the menu by setting $menuExpanded to
 * false, then passes the item's speed to $onSpeedChanged.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

import java.util.List;

public final class SpeedSelectAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1<? super Float, kotlin.Unit> $onSpeedChanged;
    public final float $speed;
    public final MutableState<Boolean> $menuExpanded;

    public SpeedSelectAction(kotlin.jvm.functions.Function1<? super Float, kotlin.Unit> onSpeedChanged, float speed, MutableState<Boolean> mutableState) {
        this.$onSpeedChanged = onSpeedChanged;
        this.$speed = speed;
        this.$menuExpanded = mutableState;
    }

    @Override
    public final Object invoke() {
        List<Float> speedOptions = CourseVideoPlayerKt.speedOptions;
        // The menu state is cleared before the callback, so it is already false while the
        // speed-change handler runs.
        this.$menuExpanded.setValue(false);
        this.$onSpeedChanged.invoke(this.$speed);
        return kotlin.Unit.INSTANCE;
    }
}
