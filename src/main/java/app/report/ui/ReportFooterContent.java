/*
 * Re-enters ReportScreenKt.ReportScreen with the stored NavController, practice type and view
 * model each time it is invoked with a Composer. The integer argument is unboxed and discarded.
 */
package app.report.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import androidx.navigation.NavController;

import kotlin.Unit;

public final class ReportFooterContent implements Function2 {

    public final NavController navActions;
    public final String practiceType;
    public final ReportViewModel viewModel;
    public final int changed;

    public ReportFooterContent(NavController navActions, String practiceType, ReportViewModel viewModel, int changed) {
        this.navActions = navActions;
        this.practiceType = practiceType;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // The stored mask, with its low bit set and passed through updateChangedFlags, stands in
        // for the caller's mask, so the screen recomposes with the same inputs.
        int updateChangedFlag = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ReportScreenKt.ReportScreen(this.navActions, this.practiceType, this.viewModel, composer, updateChangedFlag, 0);
        return Unit.INSTANCE;
    }
}
