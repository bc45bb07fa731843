/*
 * Binds one CourseLesson to a selection callback, so a click handler with no parameters can pass
 * that lesson along.
 */
package app.network.request;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UserSelectAction implements Function0 {
    public final Function1<? super CourseLesson, Unit> $callback;
    public final CourseLesson $item;

    public UserSelectAction(Function1<? super CourseLesson, Unit> function1, CourseLesson courseLesson) {
        this.$callback = function1;
        this.$item = courseLesson;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        // Every call passes the same lesson object that was captured at construction.
        this.$callback.invoke(this.$item);
    }
}
