package app.practice.detail;

import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class PageChangeAction implements Function0 {
    public final State $pagerState$delegate;
    public final QuestionViewModel $viewModel;

    public PageChangeAction(QuestionViewModel practiceViewModel, State state) {
        this.$viewModel = practiceViewModel;
        this.$pagerState$delegate = state;
    }

    @Override
    public final Object invoke() {
        // Reads the pager list when the action runs and jumps to the item that CollectionsKt.getLastIndex returns for
        // it.
        this.$viewModel.jumpToItem(kotlin.collections.CollectionsKt.getLastIndex((List)this.$pagerState$delegate.getValue()));
        return Unit.INSTANCE;
    }
}
