/*
 * Compose slot content drawing the default Remove icon, tinted from a shared MutableIntState
 * count: active color above 5, gray at 5 or below.
 */
package practice;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RemoveKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import theme.AppColors;

public final class RemoveIconSlot implements Function2 {
    /**
     * Read during composition, so a change to the count recomposes this icon with the updated
     * tint.
     */
    public final MutableIntState $count;

    public RemoveIconSlot(MutableIntState mutableIntState) {
        this.$count = mutableIntState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        // When the low two bits of $changed equal 2 and the composer allows skipping, the previous
        // output is reused; otherwise the icon is drawn.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1915576210, $changed, -1, "cn.garsatro.cskg.features.practice.PracticeSetView.<anonymous>.<anonymous>.<anonymous> (PracticeSetView.kt:171)");
            }
            // Example: a count of 6 gives the active color, while 5 or less gives gray.
            // AddIconSlot uses 40 as its upper bound in the same way.
            IconKt.Icon_ww6aTOc(RemoveKt.getRemove(Icons.INSTANCE.getDefault()), "减少", null, this.$count.getIntValue() > 5 ? AppColors.activeColor : Color.Companion.getGray_0d7_KjU(), $composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
