/*
 * Replays emptyStageCard, which takes no data arguments, with the stored changed mask whenever
 * invoked with a Composer.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmptyStateComposable implements Function2 {

    public final int changedFlags;

    public EmptyStateComposable(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is set before updateChangedFlags, so a stored mask of 0 goes in as 1.
        MemoryCardScreenKt.emptyStageCard(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
