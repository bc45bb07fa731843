/*
 * Suspended state for MemoryCardViewModel.loadSettings: the view model kept across suspension
 * points, the resumed value and the step label. Resuming stores the value, flags the label and
 * calls loadSettings with this object.
 */
package app.network.request3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "cn.garsatro.cskg.features.memoryCard.MemoryCardViewModel",
        f = "MemoryCardViewModel.kt",
        l = {116, 120},
        m = "loadSettings"
)
public final class LoadSettingsContinuation extends ContinuationImpl {
    // The view model reference that must survive a suspension.
    public MemoryCardViewModel savedViewModel;

    public Object result;

    public int label;

    public final MemoryCardViewModel viewModel;

    public LoadSettingsContinuation(MemoryCardViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Bit 31 flags a resumed frame while the lower bits keep the step; label 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadSettings(this);
    }
}
