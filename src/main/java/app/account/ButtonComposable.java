/*
 * Restart lambda for LoginScreen. Each invocation calls LoginScreen again with the captured
 * onClick and content, the Composer taken from its first argument, and a recomputed changed mask.
 */
package app.account;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonComposable implements Function2 {
    public final Function0 onClick;
    public final Function0 content;
    public final int flags;

    public ButtonComposable(Function0 onClick, Function0 content, int flags) {
        this.onClick = onClick;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        changedArg = (Integer)changedArg;
        // Bit 0 is ORed into the saved mask, and the result is normalized by updateChangedFlags
        // before it is passed on.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        LoginScreenKt.LoginScreen(this.onClick, this.content, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
