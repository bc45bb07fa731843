/*
 * Restarts CourseScreenKt.resourceOpenCard with the content type, lesson, label and click callback
 * captured at construction.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class CourseHeaderContent implements kotlin.jvm.functions.Function2 {
    public final ContentType $type;
    public final CourseLesson $lesson;
    public final String $label;
    public final kotlin.jvm.functions.Function0 $onClick;
    public final int $$changed;

    /**
     * Argument order here matches the resourceOpenCard call below, so a new parameter must go in
     * the same position in both places.
     */
    public CourseHeaderContent(ContentType type, CourseLesson lesson, String label, kotlin.jvm.functions.Function0 onClick, int changed) {
        this.$type = type;
        this.$lesson = lesson;
        this.$label = label;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The composer's own integer is unboxed and discarded; only the stored mask, with its low
        // bit set, is passed on.
        CourseScreenKt.resourceOpenCard(this.$type, this.$lesson, this.$label, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
