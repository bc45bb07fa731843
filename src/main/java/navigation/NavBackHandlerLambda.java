/*
 * Restart callback that calls NavComposeUtils.predictiveBackHandler again with the captured
 * enabled flag, content and changed bits when Compose restarts the scope.
 */
package navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class NavBackHandlerLambda implements Function2 {
    public final boolean enabled;
    public final Function2 content;
    public final int changed;

    public NavBackHandlerLambda(boolean enabled, Function2 content, int changed) {
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The low bit is set on the saved changed bits before updateChangedFlags; the changedArg
        // Compose passes in is read but does not affect the call.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        NavComposeUtils.predictiveBackHandler(enabled, content, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
