/*
 * Runs once to start loading a lesson detail screen. It first launches the initial-config fetch as
 * a separate coroutine in the view model's scope, then calls fetchLesson with the captured lesson
 * id, then fetchCoursePayInfo. create and invoke copy the captured view model and id into a new
 * instance and run it immediately.
 */
package app.network.request;

import androidx.lifecycle.ViewModelKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * 初始加载：获取初始配置、课程内容和付费信息。
 */
@DebugMetadata(c = "cn.garsatro.cskg.features.course.CourseScreenKt$CourseLessonDetailScreen$1$1", f = "CourseScreen.kt", l = {}, m = "invokeSuspend")
public final class LessonDetailLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseViewModel viewModel;
    public final String lessonId;

    /**
     * @param viewModel 课程视图模型
     * @param lessonId  课程 ID
     */
    public LessonDetailLoadCoroutine(CourseViewModel viewModel, String lessonId, Continuation<? super LessonDetailLoadCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.lessonId = lessonId;
    }

    @Override
    public final Continuation<Unit> create(Object o, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LessonDetailLoadCoroutine(viewModel, lessonId, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object o, Object continuation) {
        return ((LessonDetailLoadCoroutine) (Object) create(o, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CourseViewModel courseViewModel = this.viewModel;
        // The config fetch is launched rather than awaited, so fetchLesson and fetchCoursePayInfo
        // start without waiting for it. The fetch is tied to the view model's scope, not to this
        // coroutine.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(courseViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> FetchInitConfigCoroutineKt.FetchInitConfigCoroutine(courseViewModel, continuation));
        this.viewModel.fetchLesson(this.lessonId);
        this.viewModel.fetchCoursePayInfo();
        return Unit.INSTANCE;
    }
}
