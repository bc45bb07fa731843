/*
 * Restart lambda for UserInfoCard. It holds a label, a value supplier, a modifier, a trailing
 * action and a changed mask, and re-invokes UserInfoCard with them and the current Composer.
 */
package app.account;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FieldComposable implements Function2 {
    public final String label;
    /**
     * A Function0 passed along as is; it is not invoked here.
     */
    public final Function0 value;
    public final Modifier modifier;
    public final Function0 trailing;
    public final int flags;

    public FieldComposable(String label, Function0 value, Modifier modifier, Function0 trailing, int flags) {
        this.label = label;
        this.value = value;
        this.modifier = modifier;
        this.trailing = trailing;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        changedArg = (Integer)changedArg;
        // The saved mask gets bit 0 set and is normalized by updateChangedFlags. The final
        // argument to UserInfoCard is always 0.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ProfileScreenKt.UserInfoCard(this.label, this.value, this.modifier, this.trailing, composer, updatedFlags, 0);
        return Unit.INSTANCE;
    }
}
