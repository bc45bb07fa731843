/*
 * Composable content that draws the auto-mirrored filled undo icon at 24 dp. Its tint reads the
 * answers state: white while answers holds any path and gray when it is empty. Because the state
 * is read during composition, the icon recomposes whenever answers changes.
 */
package app.practice.detail;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.UndoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UndoIconContent implements Function2 {
    public final MutableState<List<DrawPath>> $answers$delegate;

    public UndoIconContent(MutableState<List<DrawPath>> answers) {
        this.$answers$delegate = answers;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips the body when the flags say nothing changed and the composer permits skipping,
        // keeping the earlier output.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-609777165, changed, -1, "cn.garsatro.cskg.features.practice.Detail.DraftPaperView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DraftPaperView.kt:114)");
        }
        ImageVector undo = UndoKt.getUndo(Icons.AutoMirrored.Filled.INSTANCE);
        // Example: when answers holds one path the tint is white; once the list is empty, the next
        // composition gives gray.
        long tint = !this.$answers$delegate.getValue().isEmpty() ? Color.Companion.getWhite_0d7_KjU() : Color.Companion.getGray_0d7_KjU();
        // The label string becomes the icon's content description.
        IconKt.Icon_ww6aTOc(undo, "撤销", SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(24)), tint, composer, 432, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
