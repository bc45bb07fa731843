/*
 * Scrolls the pager to the view model's current index whenever the index or the question list
 * changes.
 */
package app.practice.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import cn.garsatro.cskg.features.practice.Detail.Question

@Composable
fun ScrollToQuestionEffect(
    pagerState: PagerState,
    questionsState: State<List<Question>>,
    indexState: State<Int>
) {
    androidx.compose.runtime.LaunchedEffect(indexState.value, questionsState.value) {
        val questions = questionsState.value
        if (questions.isEmpty()) return@LaunchedEffect
        // The index is clamped to the list, so index 12 with 10 questions scrolls to page 9. The
        // empty-list return above is needed because coerceIn(0, -1) would throw.
        val target = indexState.value.coerceIn(0, questions.lastIndex)
        if (pagerState.currentPage != target) {
            pagerState.animateScrollToPage(target)
        }
    }
}
