/*
 * Callable that, when a question is present, launches a load of it in the view model's scope with
 * an empty selected answer and errors ignored; a null question makes the call do nothing.
 */
package app.practice.detail

import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.features.practice.Detail.Question
import kotlinx.coroutines.launch

class LoadQuestionAction(
    private val question: Question?,
    private val viewModel: QuestionViewModel
) : () -> Unit {
    override fun invoke() {
        question?.let { currentQuestion ->
            viewModel.viewModelScope.launch {
                loadQuestion(
                    viewModel = viewModel,
                    questionId = currentQuestion.id,
                    selectedAnswer = ConstantSupplier(""),
                    onError = ErrorMessageIgnorer()
                )
            }
        }
    }
}
