/*
 * Restarts CourseVideoPlayerKt.AliyunPlayerSurface with the captured player holder and modifier.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class CourseToolbarContent implements kotlin.jvm.functions.Function2 {
    public final AliPlayerHolder $holder;
    public final Modifier $modifier;
    public final int $$changed;

    public CourseToolbarContent(AliPlayerHolder holder, Modifier modifier, int changed) {
        this.$holder = holder;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The second argument is only cast to Integer, so any other type throws ClassCastException
        // and a null throws NullPointerException. Its value never reaches the surface, which gets
        // the stored mask with its low bit set.
        CourseVideoPlayerKt.AliyunPlayerSurface(this.$holder, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
