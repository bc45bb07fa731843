/*
 * Restart lambda for ProfileScreen. It keeps two actions and two int masks, and on each invocation
 * calls ProfileScreen again with them and the Composer it receives.
 */
package app.account;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int flags;
    /**
     * Handed to ProfileScreen unchanged on every invocation.
     */
    public final int extraFlags;

    public ComposableWrapper(Function0 primaryAction, Function0 secondaryAction, int flags, int extraFlags) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        changedArg = (Integer)changedArg;
        // Only flags gets bit 0 set and goes through updateChangedFlags; extraFlags is passed
        // through untouched as the last argument.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ProfileScreenKt.ProfileScreen(this.primaryAction, this.secondaryAction, composer, updatedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
