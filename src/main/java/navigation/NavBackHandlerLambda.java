package navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import l6.p_2;

import x5.d0_2;

public final class NavBackHandlerLambda implements p_2 {
    public final boolean enabled;
    public final p_2 content;
    public final int changed;

    public NavBackHandlerLambda(boolean enabled, p_2 content, int changed) {
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Restart callback. It reruns predictiveBackHandler with the captured arguments and the first
     * call's flags with bit 1 added. The incoming flags value is only unboxed.
     */
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        NavComposeUtils.predictiveBackHandler(enabled, content, composer, updatedChanged);
        return d0_2.a;
    }
}
