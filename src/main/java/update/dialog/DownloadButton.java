/*
 * Draws a download TextButton. It remembers a click handler built from the download inputs and the
 * shared state holders, and disables the button while a download is running but not done. It fills
 * the label from ConfirmButtonContent using the same two flags. The MutableState fields are shared
 * with the handler and the label, so writes made during a download show up on the next
 * recomposition.
 */
package update.dialog;

import android.app.DownloadManager;
import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class DownloadButton implements kotlin.jvm.functions.Function2 {
    public final Context context;
    public final MutableState<Boolean> downloadDone;
    public final MutableState<Long> downloadId;
    public final MutableState<DownloadManager> downloadManager;
    public final MutableState<Boolean> downloading;
    public final MutableState<Boolean> installStarted;
    public final MutableState<Float> progress;
    public final String apkName;
    public final String apkUrl;
    public final kotlinx.coroutines.CoroutineScope scope;

    public DownloadButton(Context context, String apkUrl, String apkName, kotlinx.coroutines.CoroutineScope scope, MutableState<Boolean> downloadDone, MutableState<DownloadManager> downloadManager, MutableState<Long> downloadId, MutableState<Boolean> installStarted, MutableState<Boolean> downloading, MutableState<Float> progress) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.apkName = apkName;
        this.scope = scope;
        this.downloadDone = downloadDone;
        this.downloadManager = downloadManager;
        this.downloadId = downloadId;
        this.installStarted = installStarted;
        this.downloading = downloading;
        this.progress = progress;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changedFlags = ((Number) changed).intValue();
        // Skips the whole body when the low two bits of the changed int are 2 and the composer
        // allows skipping.
        if ((changedFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2058657931, changedFlags, -1, "cn.garsatro.cskg.features.common.UpdateDialog.<anonymous> (UpdateDialog.kt:244)");
            }
            // startReplaceGroup and endReplaceGroup must stay paired around the remember logic.
            composer.startReplaceGroup(-1633279519);
            // Only context, apkUrl, apkName and scope are compared; the state holders are not. The
            // remembered handler is therefore rebuilt only when one of those four changes or when
            // nothing is remembered yet.
            boolean changedInstance = composer.changedInstance(this.context) | composer.changed(this.apkUrl) | composer.changed(this.apkName) | composer.changedInstance(this.scope);
            Object rememberedValue = composer.rememberedValue();
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new UpdateClickHandler(this.context, this.apkUrl, this.apkName, this.scope, this.downloadDone, this.downloadManager, this.downloadId, this.installStarted, this.downloading, this.progress);
                composer.updateRememberedValue(rememberedValue);
            }
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
            composer.endReplaceGroup();
            boolean enabled = true;
            // Example: downloading true and downloadDone false gives a disabled button. Once
            // downloadDone turns true the button is enabled again, as it is whenever downloading
            // is false.
            if (this.downloading.getValue().booleanValue() && !this.downloadDone.getValue().booleanValue()) {
                enabled = false;
            }
            // The label lambda is remembered under a fixed key and passes downloadDone and
            // downloading to ConfirmButtonContent.
            ButtonKt.TextButton(onClick, null, enabled, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(506495790, true, (kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, Composer, Integer, kotlin.Unit>) (row, c, f) -> {
                ConfirmButtonContentKt.ConfirmButtonContent(row, this.downloadDone, this.downloading, c, 0);
                return kotlin.Unit.INSTANCE;
            }, composer, 54), composer, 805306368, 506);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
