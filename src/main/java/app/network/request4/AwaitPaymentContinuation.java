/*
 * Holds the locals of VipViewModel.awaitPaymentConfirmation while that suspend function is
 * suspended. These include deadline, elapsed time, interval, retry count, the pending request and
 * the order number. On resume, invokeSuspend stores the result, marks stateFlags and calls
 * awaitPaymentConfirmation again with this object, so the function can continue from the saved
 * fields.
 */
package app.network.request4;

import cn.garsatro.cskg.network.NetworkManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import okhttp3.Request;

@DebugMetadata(c = "cn.garsatro.cskg.features.vip.VipViewModel", f = "VipViewModel.kt", l = {276, 283, 290, 298, 195}, m = "awaitPaymentConfirmation")
public final class AwaitPaymentContinuation extends ContinuationImpl {
    public long deadline;
    public int elapsed;
    public int interval;
    public Request request;
    public int retryCount;
    public long startTime;
    public int step;

    public final VipViewModel viewModel;
    public NetworkManager networkManager;
    public AwaitPaymentContinuation parent;
    public VipViewModel model;
    public String orderNo;
    public int maxAttempts;

    /* synthetic */ public int stateFlags;
    /* synthetic */ public Object result;

    public AwaitPaymentContinuation(VipViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit and leaves every other bit of the flags
        // unchanged.
        this.stateFlags |= Integer.MIN_VALUE;
        return viewModel.awaitPaymentConfirmation(0L, this);
    }
}
