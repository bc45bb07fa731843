/*
 * Keeps the view model's current question in step with the pager. It reports a jump only once a
 * swipe has settled on a real question page. It also flags the extra trailing page that exists
 * when flipping is enabled.
 */
package app.practice.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import cn.garsatro.cskg.features.practice.Detail.Question
import kotlinx.coroutines.flow.collectLatest

@Composable
fun PageChangeEffect(
    pagerState: PagerState,
    isPagerFlipEnabled: Boolean,
    controller: QuestionViewModel,
    questionsState: State<List<Question>>,
    isLastPageState: MutableState<Boolean>,
    indexState: State<Int>
) {
    androidx.compose.runtime.LaunchedEffect(pagerState, isPagerFlipEnabled) {
        snapshotFlow { pagerState.currentPage to pagerState.isScrollInProgress }.collectLatest { (page, scrolling) ->
            isLastPageState.value = isPagerFlipEnabled && page == questionsState.value.size
            // Waiting for scrolling to stop skips pages passed during a fling. Skipping the
            // already-current index stops the pager and the view model from echoing each other.
            // The size check keeps the trailing page from being sent as a question index.
            if (!scrolling &&
                questionsState.value.isNotEmpty() &&
                page != indexState.value &&
                page < questionsState.value.size
            ) {
                controller.jumpToQuestion(page)
            }
        }
    }
}
