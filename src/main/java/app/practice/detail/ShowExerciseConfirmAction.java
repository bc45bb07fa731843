/*
 * Submit action for an exercise. It chooses a title, wraps the confirm callback in StateUtils and
 * the dialog state in TextStateSetter, and hands all three to submitExam.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ShowExerciseConfirmAction implements Function0 {
    public final QuestionViewModel $viewModel;
    public final String $title;
    public final Function1<Boolean, Unit> $onConfirm;
    public final MutableState $dialogState;
    
    public ShowExerciseConfirmAction(QuestionViewModel viewModel, String title, Function1<Boolean, Unit> onConfirm, MutableState dialogState) {
        this.$viewModel = viewModel;
        this.$title = title;
        this.$onConfirm = onConfirm;
        this.$dialogState = dialogState;
    }
    
    @Override
    public Object invoke() {
        // isBlank treats an empty or whitespace-only title as missing. For example, a title of "
        // " is replaced by the default report title.
        String displayTitle = StringsKt.isBlank($title) ? "练习报告" : $title;
        StateUtils confirmCallback = new StateUtils($onConfirm);
        TextStateSetter dismissHandler = new TextStateSetter($dialogState);
        // The view model decides when each wrapper runs. This action only builds them and returns
        // at once.
        $viewModel.submitExam(displayTitle, confirmCallback, dismissHandler);
        return Unit.INSTANCE;
    }
}
