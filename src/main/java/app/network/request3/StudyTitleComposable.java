/*
 * Captures a title, subtitle, enabled flag, count and click callback for memoryCardDetailScreen.
 * Invoking this object with a Composer re-issues that call unchanged, together with a forced and
 * normalized changed mask.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StudyTitleComposable implements Function2 {

    public final String title;

    public final String subtitle;

    public final boolean enabled;

    public final int count;

    public final Function0 onClick;

    public final int changedFlags;

    /**
     * Parameter order matches the argument order passed to memoryCardDetailScreen in invoke.
     */
    public StudyTitleComposable(String title, String subtitle, boolean enabled, int count, Function0 onClick, int changedFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.count = count;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Sets the force bit and normalizes; for example, a stored 8 becomes 9 before
        // updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardDetailScreenKt.memoryCardDetailScreen(this.title, this.subtitle, this.enabled, this.count, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
