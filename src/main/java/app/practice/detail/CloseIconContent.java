/*
 * Draws a fixed white 24 dp Close icon as a composable body that takes no parameters of its own,
 * and one shared instance is wrapped by DraftPaperViewSingletons.closeIconLambda. The untyped
 * invoke unboxes the changed-flag number, delegates to the typed invoke and returns Unit, and the
 * typed invoke either emits the icon or skips.
 */
package app.practice.detail;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseIconContent implements Function2 {
    public static final CloseIconContent INSTANCE = new CloseIconContent();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of the changed flags equal 2 and the composer reports skipping,
        // nothing this body depends on has changed, so it jumps to the group end instead of
        // emitting the icon again.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-662635697, i, -1, "cn.garsatro.cskg.features.practice.Detail.ComposableSingletons$DraftPaperViewKt.lambda-1.<anonymous> (DraftPaperView.kt:90)");
            }
            // The second argument is the accessibility content description, so screen readers have
            // a label for this otherwise text-free icon.
            IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "关闭", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24)), Color.Companion.getWhite_0d7_KjU(), composer, 3072 | 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
