/*
 * Applies a page selection. It returns early for a page that is out of range or already selected.
 * Otherwise it writes the page into the shared selected-page state, calls the optional page-change
 * callback, and passes the page to the view model's saveContentHeight under the question id. The
 * state is written first, so it already holds the new page when the callback runs.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 页面选择回调：更新页码 + 触发外部回调 + 保存答题时间
 */
public final class PageSelectRunnable implements Runnable {
    public final QuestionViewModel $viewModel;
    public final String $questionId;
    public final MutableState<Integer> $selectedPageHack$delegate;
    public final int $totalPages;
    public final Function1<? super Integer, Unit> $onPageChange;
    public final int $page;

    public PageSelectRunnable(int page, int totalPages, Function1<? super Integer, Unit> onPageChange, QuestionViewModel viewModel, String questionId, MutableState<Integer> selectedPage) {
        this.$page = page;
        this.$totalPages = totalPages;
        this.$onPageChange = onPageChange;
        this.$viewModel = viewModel;
        this.$questionId = questionId;
        this.$selectedPageHack$delegate = selectedPage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int page = this.$page;
        // Valid pages run from 1 to totalPages. For example, with 5 pages and page 2 selected,
        // pages 0, 2 and 6 return early, while page 3 is applied.
        if (page <= 0 || page == this.$selectedPageHack$delegate.getValue().intValue() || page > this.$totalPages) {
            return;
        }
        this.$selectedPageHack$delegate.setValue(page);
        Function1<? super Integer, Unit> onPageChange = this.$onPageChange;
        if (onPageChange != null) {
            onPageChange.invoke(Integer.valueOf(page));
        }
        QuestionViewModel viewModel = this.$viewModel;
        if (viewModel != null) {
            viewModel.saveContentHeight(page, this.$questionId);
        }
    }
}
