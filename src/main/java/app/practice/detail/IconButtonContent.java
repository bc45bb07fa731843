/*
 * Composable lambda body that draws a Material3 IconButton wired to onClick. Its content comes
 * from the shared composable lambda in ComposableLambdas. The usual Compose skip check and trace
 * markers surround the call.
 */
package app.practice.detail;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class IconButtonContent implements Function2 {
    public final Function0<Unit> $onClick;

    public IconButtonContent(Function0<Unit> function0) {
        this.$onClick = function0;
    }

    @Override
    public final Object invoke(Object composer, Object intValue) {
        final Composer p0 = (Composer)composer;
        final int intValue2 = ((Number)intValue).intValue();
        // When the low two bits of the changed flags equal 2 and the composer is skipping, the
        // group is skipped and nothing is drawn.
        if ((intValue2 & 3) == 2 && p0.getSkipping()) {
            p0.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key and source label only identify this group in composition traces.
                ComposerKt.traceEventStart(-135382086, intValue2, -1, "example.quizapp.features.practice.Detail.SharedQuestionPreviewScreen.<anonymous>.<anonymous> (SharedQuestionPreviewScreen.kt:75)");
            }
            final ComposableLambda composableLambda = ComposableLambdas.composableLambda;
            IconButtonKt.IconButton(this.$onClick, null, false, null, null, (Function2)composableLambda, p0, 196608, 30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
