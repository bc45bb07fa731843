/*
 * Replays ReportScreenKt.StatisticItem with a stored title, subtitle and long timestamp each time
 * it is invoked with a Composer. The incoming integer is unboxed and unused.
 */
package app.report.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ReportTextContent implements Function2 {

    public final String title;
    public final String subtitle;
    public final long timestamp;
    public final int flags;

    /**
     * Parameters arrive as flags, timestamp, title, subtitle, an order unlike the fields, so
     * callers must match it.
     */
    public ReportTextContent(int flags, long timestamp, String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // The low bit set on the stored flags forces StatisticItem to recompose.
        int updateChangedFlag = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ReportScreenKt.StatisticItem(title, subtitle, timestamp, composer, updateChangedFlag);
        return Unit.INSTANCE;
    }
}
