package update.dialog;

import android.content.Context;
import android.widget.Toast;

/* compiled from: UpdateDialog.kt */
@d6.e_2(l = {}, m = "invokeSuspend", c = "cn.garsatro.cskg.features.common.UpdateDialogKt$downloadApk$3", f = "UpdateDialog.kt")
public final class DownloadFailedToast extends d6.i_2 implements l6.p_2 {
    public final Context context;
    // error is captured at construction. The toast text is built only when invokeSuspend runs.
    public final Exception error;

    public DownloadFailedToast(Context context, Exception error, b6.d_2<? super DownloadFailedToast> continuation) {
        super(2, (b6.d_2) continuation);
        this.context = context;
        this.error = error;
    }

    @Override // l6.p_2
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadFailedToast) (Object) create((x6.f0_2) scope, (b6.d_2) continuation)).invokeSuspend(x5.d0_2.a);
    }

    @Override
    public final b6.d_2<x5.d0_2> create(Object value, b6.d_2<?> continuation) {
        // A new instance keeps the same context and error.
        return (b6.d_2<x5.d0_2>) (b6.d_2) new DownloadFailedToast(this.context, this.error, (b6.d_2) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.p_2.b(result);
        // A null message is appended as the text "null". Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, "下载失败: " + this.error.getMessage(), 0).show();
        return x5.d0_2.a;
    }
}
