/*
 * Compose slot content drawing the default Add icon, tinted from a shared MutableIntState count:
 * active color below 40, gray from 40 up.
 */
package practice;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import theme.AppColors;

public final class AddIconSlot implements Function2 {
    /**
     * Read during composition, so a change to the count recomposes this icon with the updated
     * tint.
     */
    public final MutableIntState $count;

    public AddIconSlot(MutableIntState mutableIntState) {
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
                ComposerKt.traceEventStart(-44729129, $changed, -1, "cn.garsatro.cskg.features.practice.PracticeSetView.<anonymous>.<anonymous>.<anonymous> (PracticeSetView.kt:207)");
            }
            // Example: a count of 39 gives the active color, while 40 or more gives gray.
            IconKt.Icon_ww6aTOc(AddKt.getAdd(Icons.INSTANCE.getDefault()), "增加", null, this.$count.getIntValue() < 40 ? AppColors.activeColor : Color.Companion.getGray_0d7_KjU(), $composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
