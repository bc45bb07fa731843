/*
 * A one-shot coroutine body that asks the course view model to select a lesson, and does nothing
 * when the lesson is null. create copies the captured lesson and view model into a fresh instance.
 * invoke runs that copy straight through invokeSuspend, so each launch works on its own object.
 */
package app.network.request;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * 课程存在时通知视图模型选中该课程。
 */
@DebugMetadata(c = "cn.garsatro.cskg.features.course.CourseScreenKt$CourseLessonDetailScreen$2$1", f = "CourseScreen.kt", l = {}, m = "invokeSuspend")
public final class DismissLessonCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseLesson lesson;
    public final CourseViewModel viewModel;

    /**
     * @param lesson       课程信息
     * @param viewModel    课程视图模型
     */
    public DismissLessonCoroutine(CourseLesson lesson, CourseViewModel viewModel, Continuation<? super DismissLessonCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.lesson = lesson;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object o, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DismissLessonCoroutine(lesson, viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object o, Object continuation) {
        return ((DismissLessonCoroutine) (Object) create(o, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine was resumed with a failure result, the failure is rethrown before any
        // work is done.
        ResultKt.throwOnFailure(obj);
        CourseLesson courseLesson = this.lesson;
        // From this path the second argument to selectLesson is always false.
        if (courseLesson != null) {
            this.viewModel.selectLesson(courseLesson, false);
        }
        return Unit.INSTANCE;
    }
}
