/*
 * Keeps the context, amount, and success and failure callbacks of VipItemViewKt.confirmPayment
 * while that suspend function is suspended. Resuming stores the result, marks label and calls
 * confirmPayment again with this object, so it continues from the saved fields.
 */
package app.network.request4;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function0;

@DebugMetadata(c = "cn.garsatro.cskg.features.vip.VipItemViewKt", f = "VipItemView.kt", l = {613, 617}, m = "confirmPayment")
public final class ConfirmPaymentContinuation extends ContinuationImpl {
    public long amount;
    public Context context;
    public Function0 onFailure;
    public Function0 onSuccess;
    /* synthetic */ public Object result;
    public int label;

    public ConfirmPaymentContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set here. The lower bits keep whatever value they already had.
        this.label |= Integer.MIN_VALUE;
        return VipItemViewKt.confirmPayment(null, 0L, null, null, null, this);
    }
}
