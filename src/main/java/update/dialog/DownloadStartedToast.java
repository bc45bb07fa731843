/*
 * Coroutine block that shows a short fixed-text toast through the stored Context when run.
 */
package update.dialog;

import android.content.Context;
import android.widget.Toast;

/* compiled from: UpdateDialog.kt */
@kotlin.coroutines.jvm.internal.DebugMetadata(l = {}, m = "invokeSuspend", c = "cn.garsatro.cskg.features.common.UpdateDialogKt$downloadApk$2", f = "UpdateDialog.kt")
public final class DownloadStartedToast extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;

    public DownloadStartedToast(Context context, kotlin.coroutines.Continuation<? super DownloadStartedToast> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        // invoke makes a new instance through create, which keeps only the context and the new
        // continuation, then runs it straight away with Unit.
        return ((DownloadStartedToast) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new DownloadStartedToast(this.context, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resumed result is rethrown before any toast is made.
        kotlin.ResultKt.throwOnFailure(result);
        // Duration 0 means Toast.LENGTH_SHORT. The call needs a thread with a Looper, such as the
        // main thread, or makeText throws.
        Toast.makeText(this.context, "开始下载更新...", 0).show();
        return kotlin.Unit.INSTANCE;
    }
}
