/*
 * Captures the arguments of one CourseScreenKt.CourseLessonItem call (the lesson, the cover flag,
 * the play, close and retry callbacks and the changed flags) and replays that call with a given
 * Composer. The int that Compose passes to invoke is ignored, so each replay uses the flags stored
 * at construction.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecomposeUpdater implements Function2 {
    public final int $$changed;
    public final Function1<? super CourseLesson, Unit> $onClose;
    public final Function0<Unit> $onPlay;
    public final Function0<Unit> $onRetry;
    public final CourseLesson $resource;
    public final boolean $showCover;

    public RecomposeUpdater(CourseLesson resource, boolean showCover, Function0<Unit> onPlay, Function1<? super CourseLesson, Unit> onClose, Function0<Unit> onRetry, int changed) {
        this.$resource = resource;
        this.$showCover = showCover;
        this.$onPlay = onPlay;
        this.$onClose = onClose;
        this.$onRetry = onRetry;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object changed) {
        invoke((Composer) obj, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // OR-ing in 1 forces the replayed item to recompose. updateChangedFlags rewrites the other
        // stored bits so they are valid for a fresh call rather than copied raw.
        CourseScreenKt.CourseLessonItem(this.$resource, this.$showCover, this.$onPlay, this.$onClose, this.$onRetry, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
