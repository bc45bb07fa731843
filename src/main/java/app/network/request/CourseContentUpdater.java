/*
 * Captures every argument of one CourseScreenKt.CourseContentScreen call: title, subtitle, the
 * back callback, three content slots, the view model and the changed flags. Invoking it with a
 * Composer replays that exact call, so the screen can be redrawn without its caller. The int that
 * Compose passes to invoke is ignored; only the flags stored at construction are used.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CourseContentUpdater implements Function2 {
    public final Function2<? super Composer, ? super Integer, Unit> $actions;
    public final Function2<? super Composer, ? super Integer, Unit> $content;
    /**
     * Holds the changed bits from the original call. They are reused, adjusted, every time the
     * call is replayed.
     */
    public final int $flags;
    public final Function2<? super Composer, ? super Integer, Unit> $navIcon;
    public final Function0<Unit> $onBack;
    public final String $subtitle;
    public final String $title;
    public final CourseViewModel $viewModel;

    public CourseContentUpdater(String str, String str2, Function0<Unit> function0, Function2<? super Composer, ? super Integer, Unit> function2, Function2<? super Composer, ? super Integer, Unit> function22, Function2<? super Composer, ? super Integer, Unit> function23, CourseViewModel courseViewModel, int i) {
        this.$title = str;
        this.$subtitle = str2;
        this.$onBack = function0;
        this.$content = function2;
        this.$actions = function22;
        this.$navIcon = function23;
        this.$viewModel = courseViewModel;
        this.$flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object changed) {
        invoke((Composer) obj, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // OR-ing in 1 sets the lowest flag bit, which forces the replayed call to recompose.
        // updateChangedFlags then rewrites the remaining saved bits so they are valid for a fresh
        // call.
        CourseScreenKt.CourseContentScreen(this.$title, this.$subtitle, this.$onBack, this.$content, this.$actions, this.$navIcon, this.$viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
    }
}
