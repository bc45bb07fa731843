/*
 * Moves the pager to the stored page once questions exist.
 */
package app.practice.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

suspend fun questionPagerScrollCoroutine(
    pagerState: PagerState,
    questionsState: State<List<PracticePage>>,
    pageIndexState: State<Int>,
    scrollDoneState: MutableState<Boolean>,
) {
    if (questionsState.value.isNotEmpty()) {
        // The index is clamped to a valid page, so index 7 with 5 questions scrolls to page 4.
        // scrollDone is set only after that scroll.
        val currentPageIndex = pageIndexState.value.coerceIn(0, questionsState.value.lastIndex)
        pagerState.scrollToPage(currentPageIndex)
        scrollDoneState.value = true
    }
}
