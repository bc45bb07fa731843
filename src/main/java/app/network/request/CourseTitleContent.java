/*
 * Draws the captured header's title as a single Text in composition. It skips when Compose reports
 * its inputs unchanged and brackets its work with trace events while tracing is active.
 */
package app.network.request;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CourseTitleContent implements Function2 {
    public final CourseHeader $state;

    public CourseTitleContent(CourseHeader courseHeader) {
        this.$state = courseHeader;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object changed) {
        invoke((Composer) obj, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Under the Compose convention, a value of 2 in the low two bits means unchanged. Together
        // with a composer that allows skipping, this keeps the earlier output.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-9638752, i, -1, "cn.garsatro.cskg.features.course.CourseResourceWebViewScreen.<anonymous>.<anonymous> (CourseResourceWebViewScreen.kt:73)");
        }
        // The title is read from the captured header on every run, so the text shows that object's
        // title as it is at recomposition time.
        TextKt.Text__4IGK_g(this.$state.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 0, 3072, 122878);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
