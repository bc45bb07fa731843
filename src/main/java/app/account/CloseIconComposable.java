/*
 * Composable lambda that draws the Material close icon at 28 dp in the captured tint color. It
 * skips the work when Compose reports that nothing changed.
 */
package app.account;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseIconComposable implements Function2 {
    public final long tint;

    public CloseIconComposable(long tint) {
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // The group is skipped only when the low two bits of the changed mask equal 2 and the
        // composer reports it may skip. For example, a mask of 6 (6 & 3 == 2) can skip, while a
        // mask of 1 always draws.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and trace end sit behind the same check, so events stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1747561213, intValue, -1, "cn.garsatro.cskg.screens.LoginScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginScreen.kt:73)");
            }
            IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()),
                    "关闭",
                    SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(28)),
                    tint,
                    composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
