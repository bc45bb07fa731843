/*
 * Submits the exam through the view model under the title given to this action. The save and state
 * callbacks are passed along with it.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import app.jallatix.MapCallbackAction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ExportReportAction implements Function0 {
    public final Function1 $onSave;
    public final MutableState $state$delegate;
    public final String $title;
    public final QuestionViewModel $viewModel;

    public ExportReportAction(QuestionViewModel practiceViewModel, String str, Function1 function1, MutableState mutableState) {
        this.$viewModel = practiceViewModel;
        this.$title = str;
        this.$onSave = function1;
        this.$state$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        String str = this.$title;
        // A blank title falls back to the default report title.
        if (kotlin.text.StringsKt.isBlank(str)) {
            str = "练习报告";
        }
        // onSave is wrapped in MapCallbackAction with 2, and the state in StateSetterCallback with
        // 1, before both go to submitExam.
        this.$viewModel.submitExam(str, new MapCallbackAction(this.$onSave, 2), (Function1) new StateSetterCallback(1, this.$state$delegate));
        return Unit.INSTANCE;
    }
}
