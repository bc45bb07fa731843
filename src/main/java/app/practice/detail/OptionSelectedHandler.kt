/*
 * Turns an option tap into view-model calls and, in one case, a pager scroll. The selection is
 * always recorded first. Only questions of type 1 then move on or are graded, and modes other than
 * practice and exam do nothing more.
 */
package app.practice.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import cn.garsatro.cskg.features.practice.Detail.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 选中某个选项后：先记录选择，再按当前模式决定翻到下一题、滚动页面或直接判题。
 */
class OptionSelectedHandler(
    private val viewModel: PracticeViewModel,
    private val question: Question,
    private val isReviewing: Boolean,
    private val questionIndex: Int,
    private val allowNext: Boolean,
    private val scope: CoroutineScope,
    private val modeState: State<PracticeMode>,
    private val answerStates: State<List<*>>,
    private val pagerState: PagerState,
) : (String) -> Unit {
    override operator fun invoke(option: String) {
        viewModel.selectOption(question.id, question.questionType, option, isReviewing)
        when (modeState.value) {
            PracticeMode.PRACTICE -> {
                if (question.questionType == 1) {
                    // On the last question, when advancing is allowed, a coroutine scrolls the
                    // pager through SelectOptionScrollToPage. In every other case nextItem is
                    // called instead.
                    if (questionIndex == answerStates.value.lastIndex && allowNext) {
                        scope.launch(block = SelectOptionScrollToPage(pagerState, answerStates))
                    } else {
                        viewModel.nextItem()
                    }
                }
            }

            PracticeMode.EXAM -> {
                // Exam mode grades right after the selection, using the answer that was just
                // stored.
                if (question.questionType == 1) viewModel.checkAnswer(question.id, isReviewing)
            }

            else -> Unit
        }
    }
}
