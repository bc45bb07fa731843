/*
 * Restarts CourseScreenKt.coursePracticePanel with the captured lesson and content slot, ignoring
 * the integer the composer passes in.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class CourseContentContent implements kotlin.jvm.functions.Function2 {
    public final CourseLesson $lesson;
    public final kotlin.jvm.functions.Function2 $content;
    public final int $$changed;

    public CourseContentContent(CourseLesson lesson, kotlin.jvm.functions.Function2 content, int changed) {
        this.$lesson = lesson;
        this.$content = content;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The stored changed mask gets its low bit set and then goes through updateChangedFlags.
        // The content slot is passed on unchanged and is not invoked here.
        CourseScreenKt.coursePracticePanel(this.$lesson, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
