/*
 * Coroutine body with no suspension points: when launched, it asks the course view model to open
 * the captured URL as a NOTES lesson. create builds a fresh instance with the same view model and
 * URL for each start, and invoke chains create and invokeSuspend to act as the entry point.
 */
package app.network.request;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cn.garsatro.cskg.features.course.CourseResourceWebViewScreenKt$CourseResourceWebViewScreen$1$1", f = "CourseResourceWebViewScreen.kt", l = {}, m = "invokeSuspend")
public final class WebViewLoadCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String url;
    public final CourseViewModel viewModel;

    public WebViewLoadCoroutine(CourseViewModel courseViewModel, String url, Continuation<? super WebViewLoadCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = courseViewModel;
        this.url = url;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The scope argument is ignored; the view model and URL are copied into the new instance.
        return (Continuation<Unit>) (Continuation) new WebViewLoadCoroutine(viewModel, url, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((WebViewLoadCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown first, so openLessonForWeb runs only on a normal
        // start.
        ResultKt.throwOnFailure(obj);
        // The content type is always NOTES, whatever the URL.
        this.viewModel.openLessonForWeb(this.url, ContentType.NOTES);
        return Unit.INSTANCE;
    }
}
