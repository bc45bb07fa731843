/*
 * Replays reviewEmptyStageCard, which takes no data arguments, with the stored changed mask
 * whenever invoked with a Composer.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StudyPlaceholderComposable implements Function2 {

    public final int changedFlags;

    public StudyPlaceholderComposable(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is set first, so a stored mask of 0 reaches updateChangedFlags as 1.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardScreenKt.reviewEmptyStageCard(composer, changed);
        return Unit.INSTANCE;
    }
}
