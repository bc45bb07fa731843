/*
 * Animates the pager to the page held in state. The index is clamped to the question list, for
 * example 9 with 4 questions gives page 3.
 */
package app.practice.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

private suspend fun scrollToPage(
    pagerState: PagerState,
    questions: State<List<PracticePage>>,
    pageIndex: State<Int>
) {
    // Nothing happens when the list is empty, since lastIndex would be -1.
    if (questions.value.isNotEmpty()) {
        val targetPage = pageIndex.value.coerceIn(0, questions.value.lastIndex)
        if (pagerState.currentPage != targetPage) {
            pagerState.animateScrollToPage(targetPage)
        }
    }
}
