/*
 * Stores a title, subtitle, enabled flag and click callback for memorySetupButton. It calls that
 * function again with them and the forced, normalized mask whenever this object is invoked with a
 * Composer.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StudyHeaderComposable implements Function2 {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedFlags;

    public StudyHeaderComposable(String title, String subtitle, boolean enabled, Function0 onClick, int changedFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Setting bit 0 forces the rerun: mask 4 becomes 5 before updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardScreenKt.memorySetupButton(this.title, this.subtitle, this.enabled, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
