/*
 * Holds a MemoryCurveNode, an action callback and a nested Function2. It passes all three to
 * curveEditDialog when invoked with a Composer, so the dialog can be rerun with its last inputs.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StudyPanelComposable implements Function2 {
    public final MemoryCurveNode summary;
    public final Function0 onAction;
    /**
     * Nested two-argument function forwarded as-is; this class never calls it itself.
     */
    public final Function2 content;
    public final int changedFlags;

    public StudyPanelComposable(MemoryCurveNode summary, Function0 onAction, Function2 content, int changedFlags) {
        this.summary = summary;
        this.onAction = onAction;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // The force bit is added before normalizing; a stored 2 becomes 3.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardScreenKt.curveEditDialog(this.summary, this.onAction, this.content, composer, changed);
        return Unit.INSTANCE;
    }
}
