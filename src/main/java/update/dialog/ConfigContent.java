/*
 * Re-runs ForceUpdateDialogKt.ForceUpdateDialog with the ConfigModel captured when this Function2
 * was made.
 */
package update.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.ConfigModel;

public final class ConfigContent implements kotlin.jvm.functions.Function2 {
    public final ConfigModel config;
    public final int changedFlags;

    public ConfigContent(ConfigModel config, int changedFlags) {
        this.config = config;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Number) changed).intValue();
        // The int passed in is ignored. The stored changedFlags, with bit 0 set, are run through
        // updateChangedFlags and handed to ForceUpdateDialog.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ForceUpdateDialogKt.ForceUpdateDialog(this.config, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
