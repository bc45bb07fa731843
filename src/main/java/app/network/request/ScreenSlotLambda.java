/*
 * Holds the content and footer slots, view model and flags of a courseScreen call, so the runtime
 * can run it again with a new Composer.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 重组时重新调用 courseScreen。
 */
public final class ScreenSlotLambda implements Function2 {
    public final Function2 contentLambda;
    public final Function2 footerLambda;
    public final CourseViewModel viewModel;
    public final int changedFlags;

    public ScreenSlotLambda(Function2 contentLambda, Function2 footerLambda, CourseViewModel viewModel,
            int changedFlags) {
        this.contentLambda = contentLambda;
        this.footerLambda = footerLambda;
        this.viewModel = viewModel;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj_changedFlags) {
        Composer composer = (Composer) obj;
        ((Integer) obj_changedFlags).intValue();
        // The flags argument of invoke is not read. courseScreen gets the captured changedFlags
        // instead, with the lowest bit set and passed through updateChangedFlags.
        CourseScreenKt.courseScreen(this.contentLambda, this.footerLambda, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
