/*
 * Holds the suspended state of MemoryCardViewModel.fetchHomeInfo: the value delivered on
 * resumption, the step label and the view model reference. Resuming stores the value, flags the
 * label and calls fetchHomeInfo again with this object.
 */
package app.network.request3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "cn.garsatro.cskg.features.memoryCard.MemoryCardViewModel",
        f = "MemoryCardViewModel.kt",
        l = {204},
        m = "fetchHomeInfo"
)
public final class FetchHomeInfoContinuation extends ContinuationImpl {
    public MemoryCardViewModel savedViewModel;
    public Object result;
    public int label;
    public final MemoryCardViewModel viewModel;

    public FetchHomeInfoContinuation(MemoryCardViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets bit 31 and keeps the step number in the low bits, so label 1 becomes -2147483647.
        // This is the flag Kotlin suspend methods check to reuse a frame.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.fetchHomeInfo(this);
    }
}
