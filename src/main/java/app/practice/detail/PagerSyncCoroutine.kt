/*
 * Keeps the view model's current item and two flags in step with the pager. Page and scroll state
 * are observed as a snapshot flow. collectLatest cancels an unfinished handler whenever a newer
 * pair arrives.
 */
package app.practice.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

private suspend fun syncPager(
    pagerState: PagerState,
    allowFinish: Boolean,
    viewModel: QuestionViewModel,
    questionsState: State<List<PracticePage>>,
    doneFlag: MutableState<Boolean>,
    showDone: MutableState<Boolean>
) {
    snapshotFlow {
        Pair(pagerState.currentPage, pagerState.isScrollInProgress)
    }
        .collectLatest { (pageIndex, isScrollingNow) ->
            doneFlag.value =
                allowFinish && pageIndex == questionsState.value.size

            // Syncs the view model only once scrolling settles and the page is a real question.
            // This skips the finish page and an empty list.
            if (
                !isScrollingNow &&
                questionsState.value.isNotEmpty() &&
                pageIndex < questionsState.value.size
            ) {
                viewModel.jumpToItem(pageIndex)
            }
            // The showDone flag is only ever cleared here, once the user leaves the first page.
            if (pageIndex > 0 && showDone.value) {
                showDone.value = false
            }
        }
}
