/*
 * Runs onSubmit, then hides the success view by setting successVisible to false and stores a fixed
 * thank-you message in successMessage.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SubmitSuccessAction implements Function0 {
    public final Function0 $onSubmit;
    public final MutableState $successMessage$delegate;
    public final MutableState $successVisible$delegate;

    /**
     * The constructor takes the two states first and the callback last, unlike the field order.
     */
    public SubmitSuccessAction(MutableState mutableState, MutableState mutableState2, Function0 function0) {
        this.$onSubmit = function0;
        this.$successVisible$delegate = mutableState;
        this.$successMessage$delegate = mutableState2;
    }

    @Override
    public final Object invoke() {
        this.$onSubmit.invoke();
        this.$successVisible$delegate.setValue(Boolean.FALSE);
        this.$successMessage$delegate.setValue("反馈提交成功，感谢您的反馈！");
        return Unit.INSTANCE;
    }
}
