/*
 * Composable lambda that renders a fixed Chinese prompt as Text at 16 sp in the captured color.
 * All other Text parameters stay at their defaults.
 */
package app.account;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CodeLabelComposable implements Function2 {
    public final long color;

    public CodeLabelComposable(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        int changed = ((Number)changedArg).intValue();
        // With changed 2 (2 & 3 == 2) and a skipping composer, the whole group is skipped; any
        // other low-bit pattern draws the text.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing runs only while a trace is in progress, and the end call below mirrors this
            // start.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1612797489, changed, -1, "cn.garsatro.cskg.screens.LoginScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginScreen.kt:146)");
            }
            TextKt.Text__4IGK_g("请输入验证码", null, this.color, TextUnitKt.getSp(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
