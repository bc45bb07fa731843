/*
 * Restart callback that redraws one BellaBexScreen.CountRow row with the eight values captured at
 * construction. When Compose invokes it with a Composer, it adjusts the first changed mask and
 * forwards all other values unchanged.
 */
package app.bellabex.generate;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.bellabex.BellaBexQuestionTypeConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BellaBexBinding implements Function2 {
    public final boolean $expanded;
    public final Function1 $onDismiss;
    public final Function1 $onSelect;
    public final int $$changed;
    public final int $$changed1;
    public final boolean $selected;
    public final int $spinIndex;
    /**
     * Despite its name, this field holds the question-type config given as the constructor's first
     * argument, and it becomes CountRow's first argument.
     */
    public final BellaBexQuestionTypeConfig $spinSpeed;

    public BellaBexBinding(BellaBexQuestionTypeConfig bellaBexQuestionTypeConfig, int spinIndex, boolean expanded, boolean selected, Function1 onSelect, Function1 onDismiss, int changed, int changed1) {
        this.$spinSpeed = bellaBexQuestionTypeConfig;
        this.$spinIndex = spinIndex;
        this.$expanded = expanded;
        this.$selected = selected;
        this.$onSelect = onSelect;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Bit 0 of the captured mask is set before updateChangedFlags adjusts it. The second mask,
        // $$changed1, passes through untouched.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        BellaBexScreen.CountRow(this.$spinSpeed, this.$spinIndex, this.$expanded, this.$selected, this.$onSelect, this.$onDismiss, composer, updateChangedFlags, this.$$changed1);
        return Unit.INSTANCE;
    }
}
