/*
 * Replays ReportScreenKt.ReportContent with a stored ReportDetailData and NavController each time
 * it is invoked with a Composer. The incoming integer is unboxed and unused.
 */
package app.report.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.Report.ReportDetailData;

import kotlin.jvm.functions.Function2;

import androidx.navigation.NavController;

import kotlin.Unit;

public final class ReportHeaderContent implements Function2 {

    public final ReportDetailData detail;
    public final NavController navActions;
    public final int changed;

    public ReportHeaderContent(ReportDetailData detail, NavController navActions, int changed) {
        this.detail = detail;
        this.navActions = navActions;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // Setting bit 0 of the stored changed mask before updateChangedFlags forces ReportContent
        // to recompose rather than skip.
        int updateChangedFlag = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ReportScreenKt.ReportContent(this.detail, this.navActions, composer, updateChangedFlag);
        return Unit.INSTANCE;
    }
}
