/*
 * Composable content for a back button. It either skips its group or draws an IconButton whose
 * click handler is a PointerDragEffect built from navActions. That handler is remembered across
 * recompositions inside its own replace group.
 */
package app.report.ui;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.network.request.PointerDragEffect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import m1.NavActions;

import kotlin.Unit;

public final class ReportBackButtonContent implements Function2 {

    public final NavActions navActions;

    public ReportBackButtonContent(NavActions navActions) {
        this.navActions = navActions;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = ((Number) p1).intValue();
        // When the low two bits of the change mask equal 2 and the composer allows skipping, the
        // whole group is skipped and nothing is drawn again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-496452635, changed, -1, "cn.garsatro.cskg.features.practice.Report.ReportScreen.<anonymous>.<anonymous> (ReportScreen.kt:129)");
            }
            composer.startReplaceGroup(1603177615);
            boolean changedInstance = composer.changedInstance(this.navActions);
            NavActions navActions = this.navActions;
            Object remembered = composer.rememberedValue();
            // The handler is rebuilt only when navActions is a different instance from last time
            // or nothing is remembered yet (the Empty sentinel). Otherwise IconButton keeps
            // getting the same object.
            if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                remembered = new PointerDragEffect(navActions, 2);
                composer.updateRememberedValue(remembered);
            }
            // This must pair with the startReplaceGroup above, or the composer's group structure
            // falls out of step.
            composer.endReplaceGroup();
            IconButtonKt.IconButton((Function0) remembered, null, false, null, null, (Function2) ReportScreenComposables.backIconLambda, composer, 196608, 30);
            // Trace start and end are guarded by the same check, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
