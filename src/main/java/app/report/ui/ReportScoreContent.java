/*
 * Replays ReportScreenKt.LegendItem with a stored label and long value each time it is invoked
 * with a Composer. The incoming integer is unboxed and unused.
 */
package app.report.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ReportScoreContent implements Function2 {

    public final String label;
    public final long value;
    public final int flags;

    public ReportScoreContent(String label, long value, int flags) {
        this.label = label;
        this.value = value;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // Setting bit 0 of the stored flags before updateChangedFlags forces the item to recompose
        // rather than skip.
        int updateChangedFlag = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ReportScreenKt.LegendItem(label, value, composer, updateChangedFlag);
        return Unit.INSTANCE;
    }
}
