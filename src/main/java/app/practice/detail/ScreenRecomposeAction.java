/*
 * Restart body for SwipeHint. It keeps the modifier, title, action callback and changed flags from
 * the last call and replays them when Compose recomposes that scope.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenRecomposeAction implements Function2 {
    public final Modifier $modifier;
    public final String $title;
    public final Function0 $onAction;
    public final int $$changed;
    
    /**
     * The constructor takes changed first, which differs from the field order. Callers must follow
     * this parameter order.
     */
    public ScreenRecomposeAction(int changed, Modifier modifier, String title, Function0 onAction) {
        this.$modifier = modifier;
        this.$title = title;
        this.$onAction = onAction;
        this.$$changed = changed;
    }
    
    @Override
    public Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer)composer;
        ((Number)changed).intValue();
        // SwipeHint receives the flags first and the composer second, with bit 1 set to force a
        // real run. This order must match SwipeHint's own parameter list.
        SwipeHintKt.SwipeHint(RecomposeScopeImplKt.updateChangedFlags($$changed | 0x1), $composer, $modifier, $title, $onAction);
        return Unit.INSTANCE;
    }
}
