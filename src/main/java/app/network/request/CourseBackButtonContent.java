/*
 * Draws a Material3 IconButton in composition that runs the captured onBack callback when clicked.
 * Its icon is the shared navigationIconContent lambda. The lambda skips work when Compose reports
 * nothing changed, and it emits trace events while tracing is active.
 */
package app.network.request;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CourseBackButtonContent implements Function2 {
    public final Function0<Unit> $onBack;

    public CourseBackButtonContent(Function0<Unit> function0) {
        this.$onBack = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object changed) {
        invoke((Composer) obj, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Under the Compose convention, the low two bits of the changed mask equal 2 when none of
        // this lambda's inputs changed. If the composer also permits skipping, the earlier output
        // is kept.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1145583198, i, -1, "cn.garsatro.cskg.features.course.CourseResourceWebViewScreen.<anonymous>.<anonymous> (CourseResourceWebViewScreen.kt:75)");
        }
        // The icon comes from a single shared lambda, so every back button built here draws the
        // same icon.
        ComposableLambda iconContent = ComposableSingletons5.navigationIconContent;
        IconButtonKt.IconButton(this.$onBack, null, false, null, null, (Function2) iconContent, composer, 196608, 30);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
