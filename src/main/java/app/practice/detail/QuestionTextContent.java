/*
 * Composable lambda body that shows the captured text as white 14sp Material3 Text, padded 16dp
 * horizontally and 12dp vertically. It skips when Compose reports no changes. The call is wrapped
 * in trace markers while tracing is on.
 */
package app.practice.detail;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class QuestionTextContent implements Function2 {
    public final String $text;

    public QuestionTextContent(String str) {
        this.$text = str;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        final Composer composer = (Composer)p0;
        final int changed = ((Number)p1).intValue();
        // Example: changed = 2 puts 2 in the low two bits, so with the composer skipping the body
        // returns without drawing.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(679311689, changed, -1, "example.quizapp.features.practice.Detail.QuestionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuestionScreen.kt:903)");
            }
            final long white = Color.Companion.getWhite_0d7_KjU();
            final long sp = TextUnitKt.getSp(14);
            final Modifier modifier = PaddingKt.padding_VpY3zN4(Modifier.Companion, Dp.constructor_impl(16), Dp.constructor_impl(12));
            // Only text, modifier, color and size are set here; the remaining null, zero and false
            // arguments leave Text's other parameters at their defaults.
            TextKt.Text__4IGK_g(this.$text, modifier, white, sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 3504, 0, 131056);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
