/*
 * Renders one page of a horizontal question pager. When a trailing page is enabled, the page index
 * equal to the question count shows an answer sheet, and every lower index shows that question's
 * content. The callbacks for choosing an option and jumping to a question are remembered with the
 * inputs they capture, so they are rebuilt only when one of those inputs changes. Questions,
 * answers, materials and counts are read from State holders during composition, so changes to them
 * recompose the page.
 */
package app.practice.detail

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import app.nav.ExamCallbackHandler
import app.nav.StateResetLambda
import cn.garsatro.cskg.features.practice.Detail.Material
import cn.garsatro.cskg.features.practice.Detail.Question
import kotlinx.coroutines.CoroutineScope

class HorizontalPagerContent(
    private val hasTrailingPage: Boolean,
    private val viewModel: QuestionViewModel,
    private val questions: State<List<Question>>,
    private val bankId: String,
    private val onOptionSelected: (String) -> Unit,
    private val showAnswer: Boolean,
    private val answerState: State<PracticeMode>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val answersById: State<Map<String, UserAnswer>>,
    private val totalCount: State<Int>,
    private val toastMessage: MutableState<String?>,
    private val materials: State<List<Material>>
) {
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // With 10 questions and a trailing page, page 10 is the answer sheet and pages 0 to 9 map
        // to questions by index.
        if (hasTrailingPage && page == questions.value.size) {
            AnswerSheetPage(
                questions = questions.value,
                answersById = answersById.value,
                totalCount = totalCount.value,
                answerState = answerState.value,
                onGoExamTest = remember(viewModel) {
                    ExamCallbackHandler(viewModel)
                },
                onReset = remember(viewModel, questions) {
                    StateResetLambda(viewModel, questions)
                },
                onSubmit = remember(viewModel, bankId, onOptionSelected) {
                    ShowExerciseConfirmAction(
                        viewModel = viewModel,
                        bankId = bankId,
                        onOptionSelected = onOptionSelected,
                        toastMessage = toastMessage
                    )
                }
            )
        } else {
            // If the index is past the list, or the question has no entry in answersById, the page
            // renders nothing rather than failing.
            val question = questions.value.getOrNull(page) ?: return
            val answer = answersById.value[question.id] ?: return
            // Keying on the question id ties the remembered callbacks below to that question, so
            // they are discarded rather than reused if this page index later holds a different
            // question.
            key(question.id) {
                val material = findMaterialForQuestion(materials.value, question)
                // The page index and pager state are among the keys, so a handler built for one
                // position is never reused at another.
                val selectOption = remember(
                    viewModel,
                    question,
                    showAnswer,
                    page,
                    hasTrailingPage,
                    scope,
                    answerState,
                    questions,
                    pagerState
                ) {
                    OptionSelectHandler(
                        viewModel = viewModel,
                        question = question,
                        showAnswer = showAnswer,
                        page = page,
                        hasTrailingPage = hasTrailingPage,
                        scope = scope,
                        answerState = answerState,
                        questions = questions,
                        pagerState = pagerState
                    )
                }
                // This uses the same keys as the selection handler, so both callbacks are always
                // rebuilt together from the same captured inputs.
                val jumpToQuestionNumber = remember(
                    viewModel,
                    question,
                    showAnswer,
                    page,
                    hasTrailingPage,
                    scope,
                    answerState,
                    questions,
                    pagerState
                ) {
                    QuestionNavigationAction(
                        viewModel = viewModel,
                        question = question,
                        showAnswer = showAnswer,
                        page = page,
                        hasTrailingPage = hasTrailingPage,
                        scope = scope,
                        answerState = answerState,
                        questions = questions,
                        pagerState = pagerState
                    )
                }
                // Only the material variant gets isActive, which is true just for the pager's
                // current page, and it shows the material next to the question.
                if (material != null) {
                    MaterialQuestionContent(
                        material = material,
                        question = question,
                        answer = answer,
                        practiceMode = answerState.value,
                        viewModel = viewModel,
                        isActive = page == pagerState.currentPage,
                        onSelectOption = selectOption,
                        onJumpQuestion = jumpToQuestionNumber
                    )
                } else {
                    QuestionContent(
                        question = question,
                        answer = answer,
                        practiceMode = answerState.value,
                        viewModel = viewModel,
                        onSelectOption = selectOption,
                        onJumpQuestion = jumpToQuestionNumber
                    )
                }
            }
        }
    }
}
