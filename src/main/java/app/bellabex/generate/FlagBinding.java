/*
 * Restart callback that redraws BellaBexHero with the single flag it captured. It passes the
 * Composer from Compose and derives the changed flags from the stored mask.
 */
package app.bellabex.generate;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for BellaBexHero. It captures only the flag and the original changed bits.
 */
public final class FlagBinding implements Function2 {
    public final boolean $flag;
    public final int $$changed;

    public FlagBinding(boolean flag, int changed) {
        this.$flag = flag;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The freshly passed changed value is ignored. Bit 0 is set on the stored mask, and
        // updateChangedFlags then normalizes it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        BellaBexScreen.BellaBexHero(this.$flag, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
