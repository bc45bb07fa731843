/*
 * Restart callback for ToggleAction: it keeps the checked value, the click action and the caller's
 * changed flags, and each time Compose re-runs this scope it calls ToggleAction again with those
 * same values.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * 重组时以相同参数再次调用 ToggleAction
 */
public final class BooleanContentUpdater implements Function2 {
    public final boolean $checked;
    public final Function0 $onClick;
    public final int $$changed;

    public BooleanContentUpdater(int changed, Function0 onClick, boolean checked) {
        this.$checked = checked;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Integer) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The changed argument of this method is not used; the stored flags, with the lowest bit
        // set so Compose treats the call as forced, go through updateChangedFlags before the call.
        ToggleActionKt.ToggleAction(this.$checked, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
