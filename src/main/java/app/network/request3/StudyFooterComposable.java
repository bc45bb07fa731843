/*
 * Keeps a four-argument callback and a changed mask, and replays memoryCardScreen with them when
 * invoked with a Composer.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class StudyFooterComposable implements Function2 {
    public final Function4 onClick;

    public final int changedFlags;

    public StudyFooterComposable(Function4 onClick, int changedFlags) {
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // A stored mask of 6 is passed as 7 to updateChangedFlags, since bit 0 is the force flag.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardScreenKt.memoryCardScreen(this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
