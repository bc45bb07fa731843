/*
 * Sends the typed feedback for targetId unless the text is blank or only whitespace. It sets
 * submitting to true and trims the text. It then hands targetId, the text and a ResetFlag over the
 * submitting state to onSubmit.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import update.dialog.ResetFlag;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class SubmitFeedbackAction implements Function0 {
    public final String $targetId;
    public final MutableState $submitting$delegate;
    public final MutableState $text$delegate;
    public final Function3 $onSubmit;

    public SubmitFeedbackAction(Function3 function3, String str, MutableState mutableState, MutableState mutableState2) {
        this.$onSubmit = function3;
        this.$targetId = str;
        this.$text$delegate = mutableState;
        this.$submitting$delegate = mutableState2;
    }

    @Override
    public final Object invoke() {
        if (!kotlin.text.StringsKt.isBlank((String)this.$text$delegate.getValue())) {
            this.$submitting$delegate.setValue(Boolean.TRUE);
            final String str2 = kotlin.text.StringsKt.trim((String)this.$text$delegate.getValue()).toString();
            // The ResetFlag wraps the same submitting state and goes to onSubmit as its third
            // argument.
            final ResetFlag resetFlag = new ResetFlag(1, this.$submitting$delegate);
            this.$onSubmit.invoke(this.$targetId, str2, (Function0) resetFlag);
        }
        return Unit.INSTANCE;
    }
}
