/*
 * Submit action for an exercise report. It picks a non-blank title, wraps the confirm callback in
 * an ExamQuestionRoute and the dialog state in a RouteFilterOrErrorSetter, and passes them to
 * submitExam.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import app.nav.ExamQuestionRoute;

import app.nav2.RouteFilterOrErrorSetter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ShowExerciseReportAction implements Function0 {
    public final QuestionViewModel $viewModel;
    public final String $title;
    public final Function1<Boolean, Unit> $onConfirm;
    public final MutableState $dialogState;
    
    public ShowExerciseReportAction(QuestionViewModel vm, String title, Function1<Boolean, Unit> onConfirm, MutableState dialogState) {
        this.$viewModel = vm;
        this.$title = title;
        this.$onConfirm = onConfirm;
        this.$dialogState = dialogState;
    }
    
    @Override
    public Object invoke() {
        // A blank or whitespace-only title falls back to the default report name, so submitExam
        // never gets an empty title.
        String reportTitle = StringsKt.isBlank($title) ? "练习报告" : $title;
        ExamQuestionRoute onConfirm = new ExamQuestionRoute($onConfirm, 1);
        RouteFilterOrErrorSetter onDismiss = new RouteFilterOrErrorSetter($dialogState, 1);
        // The two wrappers are built fresh on each click, so every submission gets its own
        // callback objects.
        $viewModel.submitExam(reportTitle, onConfirm, onDismiss);
        return Unit.INSTANCE;
    }
}
