/*
 * Captures the learn and review counts, an enabled flag and two callbacks for showCompletion.
 * Invoking it with a Composer re-issues that call with the stored values and an updated changed
 * mask, which lets the completion view be rerun with its last arguments.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StudyCountComposable implements Function2 {

    public final int learnCount;

    public final int reviewCount;

    public final boolean enabled;

    public final Function0 onLearn;

    public final Function0 onReview;

    public final int changedFlags;

    /**
     * Parameter order matches the argument order passed to showCompletion in invoke.
     */
    public StudyCountComposable(int learnCount, int reviewCount, boolean enabled, Function0 onLearn, Function0 onReview, int changedFlags) {
        this.learnCount = learnCount;
        this.reviewCount = reviewCount;
        this.enabled = enabled;
        this.onLearn = onLearn;
        this.onReview = onReview;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0, the force flag, is added before normalizing, so a stored 0 becomes 1.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardDetailScreenKt.showCompletion(this.learnCount, this.reviewCount, this.enabled, this.onLearn, this.onReview, composer, changed);
        return Unit.INSTANCE;
    }
}
