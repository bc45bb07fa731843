/*
 * Holds a title, enabled flag, click callback and two masks for amountStepperButton. Invoking it
 * with a Composer repeats that call with the stored values.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StudyCardComposable implements Function2 {
    public final String title;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedFlags;
    /**
     * Second mask, forwarded to amountStepperButton without the force bit or any normalizing.
     */
    public final int changedFlags2;
    public StudyCardComposable(String title, boolean enabled, Function0 onClick, int changedFlags, int changedFlags2) {
        this.title = title;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }
    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Only the first mask is forced and normalized; 4 becomes 5 before updateChangedFlags,
        // while changedFlags2 goes through unchanged.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardScreenKt.amountStepperButton( this.title,  this.enabled, this.onClick, composer, changed, this.changedFlags2);
        return Unit.INSTANCE;
    }
}
