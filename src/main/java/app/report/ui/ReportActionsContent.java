/*
 * Captures the two flags and two click callbacks of the bottom button section. Each time it is
 * invoked with a Composer, it replays ReportScreenKt.BottomButtonSection with them. The incoming
 * integer is unboxed but unused.
 */
package app.report.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ReportActionsContent implements Function2 {

    public final boolean firstFlag;
    public final Function0 onFirstClick;
    public final Function0 onSecondClick;
    public final boolean secondFlag;
    public final int changed;

    public ReportActionsContent(boolean firstFlag, Function0 onFirstClick, Function0 onSecondClick, boolean secondFlag, int changed) {
        this.firstFlag = firstFlag;
        this.onFirstClick = onFirstClick;
        this.onSecondClick = onSecondClick;
        this.secondFlag = secondFlag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // The stored mask, with its low bit set and passed through updateChangedFlags, replaces
        // the caller's mask, so the section recomposes with the arguments it was first given.
        int updateChangedFlag = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ReportScreenKt.BottomButtonSection(this.firstFlag, this.onFirstClick, this.onSecondClick, this.secondFlag, composer, updateChangedFlag);
        return Unit.INSTANCE;
    }
}
