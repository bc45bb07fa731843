/*
 * Handles a chosen option: the choice is recorded in the view model first, then the code acts only
 * for question type 1, by mode. In practice mode it moves to the next question, or scrolls the
 * pager via ScrollToLastPageAction when on the last page with retry allowed. In exam mode it
 * checks the answer.
 */
package app.practice.detail

import cn.garsatro.cskg.features.practice.Detail.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

class OptionSelectHandler(
    private val viewModel: PracticeViewModel,
    private val question: Question,
    private val showFeedback: Boolean,
    private val pageIndex: Int,
    private val allowRetry: Boolean,
    private val coroutineScope: CoroutineScope,
    private val mode: State<PracticeMode>,
    private val pages: State<List<Question>>,
    private val pagerState: PagerState
) : Function1<String, Unit> {
    override fun invoke(option: String) {
        val questionId = question.id
        val questionType = question.questionType
        viewModel.selectOption(questionId, questionType, option, showFeedback)
        // Mode and pages are read from their State holders at call time, not when the handler was
        // built.
        when (mode.value) {
            PracticeMode.PRACTICE -> {
                if (questionType == 1) {
                    // This is lastIndex, not a count: 10 pages give 9, and an empty list gives -1,
                    // which no page index matches.
                    val totalPages = pages.value.lastIndex
                    if (pageIndex == totalPages && allowRetry) {
                        coroutineScope.launch {
                            ScrollToLastPageAction(pagerState, pages)()
                        }
                    } else {
                        viewModel.nextQuestion()
                    }
                }
            }
            PracticeMode.EXAM -> {
                if (questionType == 1) {
                    viewModel.checkAnswer(questionId, showFeedback)
                }
            }
            else -> {}
        }
    }
}
