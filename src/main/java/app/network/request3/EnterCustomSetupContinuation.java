/*
 * Continuation object for MemoryCardViewModel.enterCustomSetup. The viewModel field keeps a local
 * across a suspension. Each resume stores the result, sets the sign bit of label$0 and calls
 * enterCustomSetup again with this object.
 */
package app.network.request3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "cn.garsatro.cskg.features.memoryCard.MemoryCardViewModel", f = "MemoryCardViewModel.kt", l = 102, m = "enterCustomSetup")
public final class EnterCustomSetupContinuation extends ContinuationImpl {
    public final MemoryCardViewModel api;
    public Object result;
    public int label$0;
    public MemoryCardViewModel viewModel;
    public EnterCustomSetupContinuation(MemoryCardViewModel api, ContinuationImpl continuation) {
        super(continuation);
        this.api = api;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label$0 |= Integer.MIN_VALUE;
        return this.api.enterCustomSetup(this);
    }
}
