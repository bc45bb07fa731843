/*
 * Restart body for QuestionContent: it holds the question, the user's answer state, the mode, the
 * view model and both callbacks from the last call, and replays them when Compose re-runs that
 * scope.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.Detail.Question;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class QuestionContentUpdater implements Function2 {
    public final Question $question;
    public final UserAnswer $state;
    public final PracticeMode $mode;
    public final QuestionViewModel $viewModel;
    public final Function1<String, Unit> $onSelect;
    public final Function0 $onBack;
    public final int $$changed;
    
    public QuestionContentUpdater(Question question, UserAnswer state, PracticeMode mode,
                                  QuestionViewModel viewModel, Function1<String, Unit> onSelect, Function0 onBack, int changed) {
        this.$question = question;
        this.$state = state;
        this.$mode = mode;
        this.$viewModel = viewModel;
        this.$onSelect = onSelect;
        this.$onBack = onBack;
        this.$$changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The composer comes from the recompose scope. The second argument is unboxed and then
        // discarded, because the captured changed flags take its place.
        final Composer $composer = (Composer) obj;
        ((Number) obj2).intValue();

        // OR-ing in bit 1 forces the restarted call to execute its body. updateChangedFlags then
        // normalizes the remaining bits for reuse on this restart.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);

        // The argument order must match QuestionContent's declared parameters. The composer and
        // flags always come last.
        QuestionContentKt.QuestionContent(
                $question,
                $state,
                $mode,
                $viewModel,
                $onSelect,
                $onBack,
                $composer,
                updatedChanged
        );
        return Unit.INSTANCE;
    }
}
