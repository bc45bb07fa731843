/*
 * Re-runs UpdateDialogKt.UpdateDialog from a Function2 that takes a Composer. It passes the
 * VersionCheck, two booleans and dismiss callback captured at construction.
 */
package update.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.VersionCheck;

public final class VersionCheckContent implements kotlin.jvm.functions.Function2 {
    public final VersionCheck version;
    public final boolean flag1;
    public final boolean flag2;
    /**
     * Handed to UpdateDialog as is; this class never calls it.
     */
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final int changedFlags;

    public VersionCheckContent(VersionCheck version, boolean flag1, boolean flag2, kotlin.jvm.functions.Function0 onDismiss, int changedFlags) {
        this.version = version;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Number) changed).intValue();
        // The changed int from the caller is read and dropped. UpdateDialog gets the stored
        // changedFlags with bit 0 ORed in, after updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UpdateDialogKt.UpdateDialog(this.version, this.flag1, this.flag2, this.onDismiss, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
