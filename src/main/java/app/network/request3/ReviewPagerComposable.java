/*
 * Holds a page index and four callbacks, one taking a value and three taking none. When invoked
 * with a Composer it replays memorySettingsRoot with them and the stored changed mask, so that
 * call can be rerun with identical arguments.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReviewPagerComposable implements Function2 {

    public final int page;

    /**
     * One-argument callback, unlike the three zero-argument callbacks beside it.
     */
    public final Function1 onPage;

    public final Function0 onPrev;

    public final Function0 onNext;

    public final Function0 onSkip;

    public final int changedFlags;

    public ReviewPagerComposable(int page, Function1 onPage, Function0 onPrev, Function0 onNext, Function0 onSkip, int changedFlags) {
        this.page = page;
        this.onPage = onPage;
        this.onPrev = onPrev;
        this.onNext = onNext;
        this.onSkip = onSkip;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Sets Compose's force bit, then normalizes; a stored mask of 2 becomes 3 before
        // updateChangedFlags runs.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardScreenKt.memorySettingsRoot(this.page, this.onPage, this.onPrev, this.onNext, this.onSkip, composer, changed);
        return Unit.INSTANCE;
    }
}
