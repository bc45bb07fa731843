/*
 * Composable body that draws a Material 3 IconButton wired to the captured click callback, with
 * the shared BellaBexComposables.iconContent lambda as its content. It follows the standard skip
 * check, so an unchanged call does no work.
 */
package app.bellabex.generate;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonContent implements Function2 {
    public final Function0<Unit> $onClick;

    public IconButtonContent(Function0<Unit> onClick) {
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // allows skipping. For example, changed 2 with skipping skips, while changed 3 always
        // draws.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            // Tracing runs only while a composition trace is active. Start and end are paired
            // inside the same branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1173870383, intValue, -1, "cn.garsatro.cskg.features.bellabex.BellaBexScreen.<anonymous>.<anonymous> (BellaBexScreen.kt:96)");
            }
            ComposableLambda composableLambda = BellaBexComposables.iconContent;
            // Only onClick and the content lambda are real values here. The remaining parameters
            // are given as null or false placeholders, followed by two int constants passed as
            // they are.
            IconButtonKt.IconButton(this.$onClick, null, false, null, null, (Function2) composableLambda, composer, 196608, 30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping still has to close the group, so the composer stays in step with the slot
            // table.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
