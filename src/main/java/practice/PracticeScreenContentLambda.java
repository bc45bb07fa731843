/*
 * Composable content lambda with an empty body. It skips when Compose reports no change and the
 * composer is skipping; otherwise it only wraps the empty body in trace events.
 */
package practice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PracticeScreenContentLambda implements Function2 {
    public final Function0<Unit> onClick;

    @SuppressWarnings("unchecked")
    public PracticeScreenContentLambda(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // (changed & 3) == 2 means the caller saw no change. For example, 2 & 3 = 2 can skip,
        // while 0 or 3 always runs.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Start and end are checked separately, so tracing that starts or stops between the
            // two checks records only one half.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1549283462, intValue, -1, "cn.garsatro.cskg.features.practice.PracticeScreen.<anonymous> (PracticeScreen.kt:416)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
