/*
 * Calls UpdateDialogKt.UpdateDialog for whichever Composer it is given. It passes the same kinds
 * of captured values as VersionCheckContent: a VersionCheck, two flags and a dismiss callback.
 */
package update.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.VersionCheck;

public final class VersionCheckContentAlt implements kotlin.jvm.functions.Function2 {
    public final VersionCheck version;
    public final boolean flag1;
    public final boolean flag2;
    /**
     * Only passed on, never invoked here.
     */
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final int changedFlags;

    public VersionCheckContentAlt(VersionCheck version, boolean flag1, boolean flag2, kotlin.jvm.functions.Function0 onDismiss, int changedFlags) {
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
        // The incoming int is unused. Bit 0 is set on the saved changedFlags, and the result of
        // updateChangedFlags becomes the flags argument.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UpdateDialogKt.UpdateDialog(this.version, this.flag1, this.flag2, this.onDismiss, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
