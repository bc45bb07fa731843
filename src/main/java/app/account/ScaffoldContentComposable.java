/*
 * Restart lambda for VipBanner. It stores a content action, a modifier and a changed mask, and
 * re-invokes VipBanner with them and the incoming Composer.
 */
package app.account;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScaffoldContentComposable implements Function2 {
    public final Function0 content;
    public final Modifier modifier;
    public final int flags;

    public ScaffoldContentComposable(Function0 content, Modifier modifier, int flags) {
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        changedArg = (Integer) changedArg;
        // Bit 0 is set on the saved mask before updateChangedFlags. VipBanner always receives 0 as
        // its last argument.
        int unchanged = RecomposeScopeImplKt.updateChangedFlags(flags | 1);

        ProfileScreenKt.VipBanner(content, modifier, composer, unchanged, 0);

        return Unit.INSTANCE;
    }
}
