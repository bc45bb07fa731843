/*
 * Submit action for a practice report. It picks a title, wraps the confirm callback in
 * ReportConfirmCallback and the dialog state in SheetEffectHandler, and sends them to submitExam.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import app.report.ReportConfirmCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ShowPracticeReportAction implements Function0 {
    public final QuestionViewModel $viewModel;
    public final String $title;
    public final Function1<Boolean, Unit> $onConfirm;
    public final MutableState $dialogState;

    public ShowPracticeReportAction(QuestionViewModel $viewModel, String $title,
                                 Function1<Boolean, Unit> $onConfirm, MutableState $dialogState) {
        this.$viewModel = $viewModel;
        this.$title = $title;
        this.$onConfirm = $onConfirm;
        this.$dialogState = $dialogState;
    }

    @Override
    public Object invoke() {
        // Titles that are empty or whitespace only count as blank and are replaced by the default
        // report name.
        boolean blank = StringsKt.isBlank($title);
        String displayTitle = blank ? "练习报告" : $title;
        ReportConfirmCallback confirmCallback = new ReportConfirmCallback($onConfirm, 2);
        SheetEffectHandler cleanup = new SheetEffectHandler($dialogState, 0);
        // Both wrappers are made per click. This action only starts the submission, and submitExam
        // governs when the wrappers are called.
        $viewModel.submitExam(displayTitle, confirmCallback, cleanup);
        return Unit.INSTANCE;
    }
}
