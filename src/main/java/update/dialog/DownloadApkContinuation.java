/*
 * Keeps a downloadApk call's progress across suspension by holding the context, last resumed
 * result, state label and byte total in fields.
 */
package update.dialog;

import android.content.Context;

/* compiled from: UpdateDialog.kt */
@kotlin.coroutines.jvm.internal.DebugMetadata(m = "downloadApk", c = "cn.garsatro.cskg.features.common.UpdateDialogKt", l = {435, 441}, f = "UpdateDialog.kt")
public final class DownloadApkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public Object data;
    public int label;
    public long totalBytes;

    public DownloadApkContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        // Setting the sign bit of label marks a resumption. downloadApk then gets null arguments
        // and reads its state from here.
        this.label |= Integer.MIN_VALUE;
        return UpdateDialogKt.downloadApk(null, null, null, this);
    }
}
