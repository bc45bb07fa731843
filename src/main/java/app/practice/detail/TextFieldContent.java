/*
 * Restart lambda that calls OptionItemKt.optionItem again with the captured text, hint, flags,
 * index and click action. The captured changed flags first get their lowest bit set and pass
 * through updateChangedFlags.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class TextFieldContent implements Function2 {
    public final int $$changed;
    public final boolean $enabled;
    public final String $hint;
    public final Function0 $onClick;
    public final boolean $readOnly;
    public final int $index;
    public final String $text;
    /**
     * A nullable Boolean that is handed to optionItem as is, null included.
     */
    public final Boolean $value;

    public TextFieldContent(String str, String str2, boolean z, Boolean bool, boolean z2, int i, Function0 function0, int i2) {
        this.$text = str;
        this.$hint = str2;
        this.$enabled = z;
        this.$value = bool;
        this.$readOnly = z2;
        this.$index = i;
        this.$onClick = function0;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        final Composer composer = (Composer)p0;
        final int intValue2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        OptionItemKt.optionItem(this.$text, this.$hint, this.$enabled, this.$value, this.$readOnly, this.$index, this.$onClick, composer, intValue2);
        return Unit.INSTANCE;
    }
}
