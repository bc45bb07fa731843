package update.dialog;

import android.content.Context;

/* compiled from: UpdateDialog.kt */
@d6.e_2(m = "downloadApk", c = "cn.garsatro.cskg.features.common.UpdateDialogKt", l = {435, 441}, f = "UpdateDialog.kt")
public final class DownloadApkContinuation extends d6.c_2 {
    public Context context;
    public Object data;
    public int label;
    public long totalBytes;

    public DownloadApkContinuation(b6.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        // The sign bit flags a resume, so downloadApk carries on from label and the saved fields,
        // which is why nulls are passed.
        this.label |= Integer.MIN_VALUE;
        return UpdateDialogKt.downloadApk(null, null, null, this);
    }
}
