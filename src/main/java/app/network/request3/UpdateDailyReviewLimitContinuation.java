/*
 * Holds the suspended state of MemoryCardViewModel.updateDailyReviewLimit: the view model, the
 * resumed value and the current step label. Resuming stores the value, flags the label and calls
 * the method again.
 */
package app.network.request3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "cn.garsatro.cskg.features.memoryCard.MemoryCardViewModel",
        f = "MemoryCardViewModel.kt",
        l = {132, 134},
        m = "updateDailyReviewLimit"
)
public final class UpdateDailyReviewLimitContinuation extends ContinuationImpl {
    public MemoryCardViewModel savedViewModel;
    public Object result;
    public int label;
    public final MemoryCardViewModel viewModel;
    public UpdateDailyReviewLimitContinuation(MemoryCardViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The step survives in the low bits under the sign flag; label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        // 0 stands in for the int argument on resumption, and this frame carries the rest of the
        // state.
        return this.viewModel.updateDailyReviewLimit(0, this);
    }
}
