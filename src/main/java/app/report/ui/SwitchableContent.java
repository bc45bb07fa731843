/*
 * One composable-content class serving two screens, chosen by kind. Kind 0 renders
 * ReportScreenKt.AnswerCardSection; any other kind renders ReciteScreenKt.ReciteScreen. Both
 * branches unbox but ignore the incoming integer. Both pass the stored mask, with bit 0 set,
 * through updateChangedFlags.
 */
package app.report.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.recite.ui.ReciteScreenKt;
import app.recite.ui.ReciteViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class SwitchableContent implements Function2 {

    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final int changed;

    /**
     * The constructor order is changed, kind, then the two arguments, unlike the field order.
     */
    public SwitchableContent(int changed, int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                // For kind 0, firstArg must be a List and secondArg a Function1, or the casts
                // throw ClassCastException.
                ReportScreenKt.AnswerCardSection((List) this.firstArg, (Function1) this.secondArg, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                // Any kind other than 0, for example 1, needs firstArg to be a Function2 and
                // secondArg a ReciteViewModel.
                ReciteScreenKt.ReciteScreen((Function2) this.firstArg, (ReciteViewModel) this.secondArg, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
