/*
 * Jumps a pager, without animation, to a requested question page that is clamped into range.
 */
package app.practice.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import cn.garsatro.cskg.features.practice.Detail.Question

internal suspend fun ScrollToPageEffect(
    pagerState: PagerState,
    questions: State<List<Question>>,
    pageIndex: State<Int>
) {
    // With no questions there is no valid page, so nothing scrolls.
    if (questions.value.isNotEmpty()) {
        // For example, with 5 questions, index 9 gives page 4 and index -1 gives page 0.
        val targetPage = pageIndex.value.coerceIn(0, questions.value.lastIndex)
        pagerState.scrollToPage(targetPage)
    }
}
