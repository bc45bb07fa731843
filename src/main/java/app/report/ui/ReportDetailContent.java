/*
 * Replays ReportScreenKt.ExamStatisticsSection for one stored ReportDetailData each time it is
 * invoked with a Composer. The incoming integer is unboxed and not used.
 */
package app.report.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.Report.ReportDetailData;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ReportDetailContent implements Function2 {

    public final ReportDetailData detail;
    public final int flags;

    public ReportDetailContent(ReportDetailData detail, int flags) {
        this.detail = detail;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // Bit 0 is set on the stored flags before updateChangedFlags, so the section recomposes
        // instead of being skipped.
        int updateChangedFlag = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ReportScreenKt.ExamStatisticsSection(detail, composer, updateChangedFlag);
        return Unit.INSTANCE;
    }
}
