/*
 * Restart lambda for ContactCard. It saves two strings, a trailing action and a changed mask, and
 * on each invocation re-invokes ContactCard with them and the Composer.
 */
package app.account;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextComposable implements Function2 {
    public final String text;
    public final String hint;
    public final Function0 trailing;
    public final int flags;

    public TextComposable(String text, String hint, Function0 trailing, int flags) {
        this.text = text;
        this.hint = hint;
        this.trailing = trailing;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        changedArg = (Integer)changedArg;
        // The saved mask gains bit 0 and is normalized by updateChangedFlags before use.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ProfileScreenKt.ContactCard(this.text, this.hint, this.trailing, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
