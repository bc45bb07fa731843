/*
 * Continuation for WeChatPayHelper.requestPayment that keeps the resume result and a scope of type
 * x6.q_2 between suspension and resume. invokeSuspend saves the result, sets the sign bit of
 * stateFlags and calls requestPayment again with this object.
 */
package app.network.request4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * State for requestPayment, kept across its single suspension point.
 */
@DebugMetadata(c = "cn.garsatro.cskg.features.vip.WeChatPayHelper", f = "WeChatPayHelper.kt", l = 73, m = "pay")
public final class WeChatPayContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public final WeChatPayHelper helper;
    public x6.q_2 scope;

    public WeChatPayContinuation(WeChatPayHelper helper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return helper.requestPayment(null, null, this);
    }
}
