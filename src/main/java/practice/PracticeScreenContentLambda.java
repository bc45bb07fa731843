package practice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import l6.a_2;
import l6.p_2;

import x5.d0_2;

public final class PracticeScreenContentLambda implements p_2 {
    public final a_2<d0_2> onClick;

    @SuppressWarnings("unchecked")
    public PracticeScreenContentLambda(a_2 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // With the low two bits equal to 2 and skipping allowed, the group is skipped. Otherwise
        // only the trace markers run, and nothing is emitted.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1549283462, intValue, -1, "cn.garsatro.cskg.features.practice.PracticeScreen.<anonymous> (PracticeScreen.kt:416)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return d0_2.a;
    }
}
