/*
 * Holds the locals of VipViewModel.createVipOrder while it is suspended, such as the package id,
 * attempt count, start time, built request and network manager. invokeSuspend stores the resume
 * result, marks stateFlags and calls createVipOrder again with this object, so the function
 * resumes from these fields.
 */
package app.network.request4;

import cn.garsatro.cskg.network.NetworkManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import okhttp3.Request;

@DebugMetadata(c = "cn.garsatro.cskg.features.vip.VipViewModel", f = "VipViewModel.kt", l = {276, 283, 290, 298}, m = "createVipOrder")
public final class CreateVipOrderContinuation extends ContinuationImpl {
    public int attempt;
    public Request request;
    public long startTime;
    public int step;

    public final VipViewModel viewModel;
    public NetworkManager networkManager;
    public VipViewModel model;
    public String packageId;

    /* synthetic */ public int stateFlags;
    /* synthetic */ public Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR sets only the sign bit. The remaining bits keep their value.
        this.stateFlags |= Integer.MIN_VALUE;
        return viewModel.createVipOrder(null, null, this);
    }

    public CreateVipOrderContinuation(VipViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }
}
