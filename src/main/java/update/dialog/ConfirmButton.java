/*
 * Draws a Material 3 TextButton that calls the stored onClick, with its label content supplied by
 * the cancel-button lambda from UpdateDialogComposables.
 */
package update.dialog;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ConfirmButton implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;

    public ConfirmButton(kotlin.jvm.functions.Function0<kotlin.Unit> onClick) {
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changedFlags = ((Number) changed).intValue();
        // When the low two bits of the changed int equal 2 and the composer reports it may skip,
        // the whole group is skipped; any other value draws the button.
        if ((changedFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace calls run only while a trace is active, and each start is matched by an end
            // below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1239037141, changedFlags, -1, "cn.garsatro.cskg.features.common.UpdateDialog.<anonymous> (UpdateDialog.kt:365)");
            }
            kotlin.jvm.functions.Function3 buttonContent = UpdateDialogComposables.INSTANCE.getCancelButtonLambda();
            ButtonKt.TextButton(this.onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) buttonContent, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
