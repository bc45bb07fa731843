/*
 * Suspends while animating the pager to the index equal to the question count, the page just past
 * the last question.
 */
package app.practice.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import cn.garsatro.cskg.features.practice.Detail.Question

class ScrollToLastPageAction(
    private val pagerState: PagerState,
    private val questions: State<List<Question>>
) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(questions.value.size)
    }
}
