/*
 * Handles a settled question page. It first records progress for the captured question, then
 * advances, but only in DO_EXERCISE mode. On the last loaded page, when more pages are expected,
 * it launches ConfirmScrollToPage in the given scope; otherwise it asks the view model for the
 * next item. Mode and page list are read from State at call time, while page index, hasNext and
 * showAnswer are fixed when the action is built.
 */
package app.practice.detail;

import kotlinx.coroutines.BuildersKt;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.State;

import cn.garsatro.cskg.features.practice.Detail.Question;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class OnPageSettledAction implements Function0 {
    public final QuestionViewModel $viewModel;
    public final Question $question;
    public final boolean $showAnswer;
    public final int $pageIndex;
    public final boolean $hasNext;
    public final CoroutineScope $scope;
    public final State<PracticeMode> $modeState;
    public final State<List<Question>> $pagesState;
    public final PagerState $pagerState;
    
    public OnPageSettledAction(QuestionViewModel viewModel, Question question, boolean showAnswer, int pageIndex, boolean hasNext, CoroutineScope scope, State<PracticeMode> modeState, State<List<Question>> pagesState, PagerState pagerState) {
        this.$viewModel = viewModel;
        this.$question = question;
        this.$showAnswer = showAnswer;
        this.$pageIndex = pageIndex;
        this.$hasNext = hasNext;
        this.$scope = scope;
        this.$modeState = modeState;
        this.$pagesState = pagesState;
        this.$pagerState = pagerState;
    }
    
    @Override
    public Object invoke() {
        String questionIdCheck = $question.id;
        // Progress is recorded before the mode check, so it is saved in every mode, not only while
        // doing exercises.
        $viewModel.updateQuestionProgress(questionIdCheck, $showAnswer);
        if ($modeState.getValue() != PracticeMode.DO_EXERCISE) {
              return Unit.INSTANCE;
        }
        // getLastIndex is size minus one. With 5 pages it is 4; an empty list gives -1, which a
        // page index of 0 or more never matches.
        int lastIndex = CollectionsKt.getLastIndex((List)$pagesState.getValue());
        // On the last page with more to come, scroll in a coroutine; otherwise move to the next item.
        if ($pageIndex == lastIndex && $hasNext) {
            // The two null arguments leave the coroutine context and start mode at their defaults.
            // The scroll runs asynchronously, so invoke returns before it completes.
            BuildersKt.launch$default($scope, null, null, new ConfirmScrollToPage($pagerState, $pagesState, null), 3, null);
        } else {
            $viewModel.nextItem();
        }

        return Unit.INSTANCE;
    }
}
