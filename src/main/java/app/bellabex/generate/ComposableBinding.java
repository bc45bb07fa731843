/*
 * Restart callback that redraws BellaBexScreen.StepButton from the captured enabled flag, visible
 * flag and click action. Compose calls invoke with a Composer, and the captured dirty mask
 * supplies the changed flags.
 */
package app.bellabex.generate;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableBinding implements Function2 {
    public final Function0 $onAction;
    public final int $$dirty;
    public final boolean $enabled;
    public final boolean $visible;

    public ComposableBinding(boolean enabled, boolean visible, Function0 onAction, int dirty) {
        this.$enabled = enabled;
        this.$visible = visible;
        this.$onAction = onAction;
        this.$$dirty = dirty;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Bit 0 of the captured dirty mask is set before updateChangedFlags adjusts it for the new
        // call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1);
        BellaBexScreen.StepButton(this.$enabled, this.$visible, this.$onAction, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
