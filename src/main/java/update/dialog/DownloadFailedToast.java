/*
 * Coroutine block that shows a short toast through the stored Context, made of a fixed prefix and
 * the stored exception's message.
 */
package update.dialog;

import android.content.Context;
import android.widget.Toast;

/* compiled from: UpdateDialog.kt */
@kotlin.coroutines.jvm.internal.DebugMetadata(l = {}, m = "invokeSuspend", c = "cn.garsatro.cskg.features.common.UpdateDialogKt$downloadApk$3", f = "UpdateDialog.kt")
public final class DownloadFailedToast extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    // Only getMessage is read; a null message appears as the text null in the toast.
    public final Exception error;

    public DownloadFailedToast(Context context, Exception error, kotlin.coroutines.Continuation<? super DownloadFailedToast> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.context = context;
        this.error = error;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh copy through create, carrying the same context and error, and
        // runs it at once with Unit as the resumed value.
        return ((DownloadFailedToast) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new DownloadFailedToast(this.context, this.error, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resumed result holds a failure, it is rethrown here and no toast is shown.
        kotlin.ResultKt.throwOnFailure(result);
        // Duration 0 is Toast.LENGTH_SHORT, and makeText needs a thread with a Looper, such as the
        // main thread.
        Toast.makeText(this.context, "下载失败: " + this.error.getMessage(), 0).show();
        return kotlin.Unit.INSTANCE;
    }
}
