/*
 * Suspended state for MemoryCardViewModel.updateCatalog: the view model kept across its suspension
 * points, the resumed value and the step label. Resuming re-enters updateCatalog with this frame.
 */
package app.network.request3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "cn.garsatro.cskg.features.memoryCard.MemoryCardViewModel",
        f = "MemoryCardViewModel.kt",
        l = {147, 149},
        m = "updateCatalog"
)
public final class UpdateCatalogContinuation extends ContinuationImpl {
    public MemoryCardViewModel savedViewModel;
    public Object result;
    public int label;
    public final MemoryCardViewModel viewModel;
    public UpdateCatalogContinuation(MemoryCardViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // label 2 becomes -2147483646; the sign bit flags a resumed frame and the low bits keep
        // the step.
        this.label |= Integer.MIN_VALUE;
        // Null fills the first argument slot on resumption.
        return this.viewModel.updateCatalog(null, this);
    }
}
