/*
 * Holds the saved state used to resume the static CourseScreenKt.confirmCoursePayment: slots for a
 * CourseViewModel, a Context and a Function0, plus the resume label and the last result. It has no
 * owner reference because the resumed function is static.
 */
package app.network.request;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function0;

@DebugMetadata(c = "cn.garsatro.cskg.features.course.CourseScreenKt", f = "CourseScreen.kt", l = {1358}, m = "confirmCoursePayment")
public final class ConfirmPaymentContinuation extends ContinuationImpl {
    public CourseViewModel L$0;
    public Context L$1;
    public Function0 L$2;
    public Object result;
    public int label;

    public ConfirmPaymentContinuation(Continuation<? super ConfirmPaymentContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumption, following Kotlin's
        // suspend-function convention, so confirmCoursePayment continues from its saved label.
        this.label |= Integer.MIN_VALUE;
        return CourseScreenKt.confirmCoursePayment(null, 0L, null, null, this);
    }
}
