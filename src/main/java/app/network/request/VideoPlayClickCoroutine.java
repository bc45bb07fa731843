/*
 * Coroutine body with no suspension points: when launched, it runs the captured onPlay callback
 * once. create builds a fresh instance for each start, so one template can be launched many times.
 * invoke chains create and invokeSuspend to act as the coroutine's entry point.
 */
package app.network.request;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cn.garsatro.cskg.features.course.CourseVideoPlayerKt$CourseVideoPlayer$6$1", f = "CourseVideoPlayer.kt", l = {}, m = "invokeSuspend")
public final class VideoPlayClickCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Function0<Unit> $onPlay;

    public VideoPlayClickCoroutine(Function0<Unit> function0, Continuation<? super VideoPlayClickCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$onPlay = function0;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new VideoPlayClickCoroutine(this.$onPlay, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((VideoPlayClickCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown before onPlay runs, so onPlay is called only on a
        // normal start.
        ResultKt.throwOnFailure(obj);
        this.$onPlay.invoke();
        return Unit.INSTANCE;
    }
}
