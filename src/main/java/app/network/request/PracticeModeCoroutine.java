/*
 * A one-shot coroutine body that sets the mode to PRACTICE unless the loading state is currently
 * true. It checks the flag once and does not wait for loading to finish. create copies the two
 * captured states into a new instance, and invoke runs it at once through invokeSuspend.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * 未在加载时切换到练习模式。
 */
@DebugMetadata(c = "cn.garsatro.cskg.features.course.CourseScreenKt$CourseLessonDetailScreen$3$1", f = "CourseScreen.kt", l = {}, m = "invokeSuspend")
public final class PracticeModeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State<Boolean> isLoadingState;
    public final MutableState<PracticeMode> modeState;

    /**
     * @param isLoadingState    加载状态
     * @param modeState         当前模式状态
     */
    public PracticeModeCoroutine(State<Boolean> isLoadingState, MutableState<PracticeMode> modeState, Continuation<? super PracticeModeCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.isLoadingState = isLoadingState;
        this.modeState = modeState;
    }

    @Override
    public final Continuation<Unit> create(Object o, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PracticeModeCoroutine(isLoadingState, modeState, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object o, Object continuation) {
        return ((PracticeModeCoroutine) (Object) create(o, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result passed in is rethrown before the mode is touched.
        ResultKt.throwOnFailure(obj);
        // The flag is read when the body runs. If loading is true at that moment, the mode stays
        // unchanged and nothing here tries again.
        if (!this.isLoadingState.getValue().booleanValue()) {
            this.modeState.setValue(PracticeMode.PRACTICE);
        }
        return Unit.INSTANCE;
    }
}
