/*
 * Compose slot content drawing the home_change drawable as a 24 dp icon, with no tint applied and
 * a content description that follows the observed mode state.
 */
package practice;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import cn.garsatro.cskg.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModeChangeIcon implements Function2 {
    /**
     * Holds the practice mode: the value 1 selects the first description, and any other value
     * selects the second.
     */
    public final State<Integer> $mode;

    public ModeChangeIcon(State<Integer> state) {
        this.$mode = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        // When the low two bits of $changed are 2 and the composer allows skipping, the previous
        // output is reused instead of drawing again.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1932547505
                , $changed, -1, "cn.garsatro.cskg.features.practice.PracticeScreen.<anonymous>.<anonymous>.<anonymous> (PracticeScreen.kt:269)");
            }
            // Color.Unspecified as the tint keeps the drawable's own colors, and reading $mode
            // here subscribes this slot so that a mode change recomposes it. Example: mode 1 gives
            // the first string, while 0 or 2 gives the second.
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.home_change, $composer, 0), ((Number) this.$mode.getValue()).intValue() == 1 ? "按题型刷题" : "按知识点刷题", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24)), Color.Companion.getUnspecified_0d7_KjU(), $composer, 3456, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
