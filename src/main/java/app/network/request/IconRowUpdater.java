/*
 * Captures the arguments of one CourseScreenKt.IconLabelButton call (label, icon, tint, click
 * callback and changed flags) and replays that call with a given Composer. The int that Compose
 * passes to invoke is ignored.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconRowUpdater implements Function2 {
    public final ImageVector $icon;
    public final Function0<Unit> $onClick;
    public final long $tint;
    public final String $label;
    public final int $$changed;

    public IconRowUpdater(String label, ImageVector imageVector, long tint, Function0<Unit> onClick, int changed) {
        this.$label = label;
        this.$icon = imageVector;
        this.$tint = tint;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object changed) {
        invoke((Composer) obj, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // OR-ing in 1 forces the replayed button to recompose. updateChangedFlags adjusts the
        // other stored bits before they are passed on again.
        CourseScreenKt.IconLabelButton(this.$label, this.$icon, this.$tint, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
