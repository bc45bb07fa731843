package update.dialog;

import android.content.Context;
import android.widget.Toast;

/* compiled from: UpdateDialog.kt */
@d6.e_2(l = {}, m = "invokeSuspend", c = "cn.garsatro.cskg.features.common.UpdateDialogKt$downloadApk$2", f = "UpdateDialog.kt")
public final class DownloadStartedToast extends d6.i_2 implements l6.p_2 {
    // Suspend block that shows a short toast when the update download begins.
    public final Context context;

    public DownloadStartedToast(Context context, b6.d_2<? super DownloadStartedToast> continuation) {
        super(2, (b6.d_2) continuation);
        this.context = context;
    }

    @Override // l6.p_2
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadStartedToast) (Object) create((x6.f0_2) scope, (b6.d_2) continuation)).invokeSuspend(x5.d0_2.a);
    }

    @Override
    public final b6.d_2<x5.d0_2> create(Object value, b6.d_2<?> continuation) {
        // Each run gets a new instance carrying only context. The value argument is ignored.
        return (b6.d_2<x5.d0_2>) (b6.d_2) new DownloadStartedToast(this.context, (b6.d_2) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.p_2.b(result);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, "开始下载更新...", 0).show();
        return x5.d0_2.a;
    }
}
