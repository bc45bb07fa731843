/*
 * Navigation button action. It always has the view model check the current question's answer
 * first, passing the bookmark flag. Then, only in DO_EXERCISE mode, it either launches
 * ScrollToLastPageEffect in the coroutine scope, when the current question is the last one and
 * advancing is allowed, or asks the view model for the next question. In any other mode, only the
 * check runs.
 */
package app.practice.detail;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.State;

import cn.garsatro.cskg.features.practice.Detail.Question;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * 导航按钮回调：检查答案 → 练习模式下，末题且允许时滚动翻页，否则下一题
 */
public final class QuestionNavigationAction implements Function0<Unit> {
    public final boolean $canAdvance;
    public final Question $currentQuestion;
    public final boolean $currentQuestionBookmarked;
    public final int $currentQuestionIndex;
    public final State<? extends List<?>> $questionAnswers$delegate;
    public final PagerState $questionPagerState;
    public final CoroutineScope $scope;
    public final State<PracticeMode> $state$delegate;
    public final QuestionViewModel $viewModel;

    public QuestionNavigationAction(QuestionViewModel viewModel, Question currentQuestion, boolean currentQuestionBookmarked, int currentQuestionIndex, boolean canAdvance, CoroutineScope scope, State<PracticeMode> modeState, State<? extends List<?>> questionAnswers, PagerState questionPagerState) {
        this.$viewModel = viewModel;
        this.$currentQuestion = currentQuestion;
        this.$currentQuestionBookmarked = currentQuestionBookmarked;
        this.$currentQuestionIndex = currentQuestionIndex;
        this.$canAdvance = canAdvance;
        this.$scope = scope;
        this.$state$delegate = modeState;
        this.$questionAnswers$delegate = questionAnswers;
        this.$questionPagerState = questionPagerState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.$viewModel.checkAnswer(this.$currentQuestion.id, this.$currentQuestionBookmarked);
        // The mode is read from the state at click time, not when the action was built.
        if (this.$state$delegate.getValue() == PracticeMode.DO_EXERCISE) {
            State<? extends List<?>> questionAnswers = this.$questionAnswers$delegate;
            int index = this.$currentQuestionIndex;
            // Example: with 10 entries the last index is 9. Index 9 with canAdvance true launches
            // the scroll effect, while index 9 with canAdvance false, or any lower index, calls
            // nextQuestion.
            int lastIndex = CollectionsKt.getLastIndex(questionAnswers.getValue());
            if (index == lastIndex && this.$canAdvance) {
                ScrollToLastPageEffect effect = new ScrollToLastPageEffect(this.$questionPagerState, questionAnswers, null);
                // The effect runs as a new coroutine with the default context and start, so invoke
                // returns before the scroll finishes.
                kotlinx.coroutines.BuildersKt.launch$default(this.$scope, null, null, effect, 3, null);
            } else {
                this.$viewModel.nextQuestion();
            }
        }
        return Unit.INSTANCE;
    }
}
