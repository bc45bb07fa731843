/*
 * Compose calls this with a Composer to redraw BellaBexScreen.BellaBexSection from the captured
 * text, enabled flag and two-argument callback. The stored changed mask is recomputed for each
 * call.
 */
package app.bellabex.generate;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for BellaBexSection. The incoming changed value is ignored.
 */
public final class TextBinding implements Function2 {
    public final boolean $enabled;
    /**
     * Despite its name, this is a two-argument function, passed unchanged as BellaBexSection's
     * third argument.
     */
    public final Function2 $onClick;
    public final int $$changed;
    public final String $text;

    public TextBinding(String text, boolean enabled, Function2 onClick, int changed) {
        this.$text = text;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Bit 0 is set on the stored mask before updateChangedFlags is applied.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        BellaBexScreen.BellaBexSection(this.$text, this.$enabled, this.$onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
