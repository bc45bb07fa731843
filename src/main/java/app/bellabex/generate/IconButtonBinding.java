/*
 * Restart callback that redraws BellaBexScreen.SourceModeButton from six captured values. Compose
 * provides the Composer, and only the stored changed mask is adjusted.
 */
package app.bellabex.generate;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonBinding implements Function2 {
    public final boolean $enabled;
    public final boolean $flag;
    public final Function0 $onClick;
    public final int $$changed;
    public final Modifier $value;
    public final String $value2;

    /**
     * The parameter order differs from the field names. The text goes into $value2 and the
     * modifier into $value.
     */
    public IconButtonBinding(String text, boolean enabled, Function0 onClick, Modifier modifier, boolean flag, int changed) {
        this.$value2 = text;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$value = modifier;
        this.$flag = flag;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // Arguments are passed in SourceModeButton's order: text, enabled, onClick, modifier,
        // flag. This order differs from the constructor's order.
        BellaBexScreen.SourceModeButton(this.$value2, this.$enabled, this.$onClick, this.$value, this.$flag, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
