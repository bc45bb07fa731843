/*
 * Restart callback for AnswerSheetPage: it keeps every argument of the original call, including
 * the caller's changed flags. When Compose re-runs the scope, it calls AnswerSheetPage again with
 * the same values.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.Detail.Question;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class QuestionListContentLambda implements Function2<Composer, Integer, Unit> {
    public final int $$changed;
    /**
     * $answers holds the list of Question objects and $questions maps string keys to UserAnswer;
     * they are passed to AnswerSheetPage in that order.
     */
    public final List<Question> $answers;
    public final int $index;
    public final PracticeMode $mode;
    public final Function0<Unit> $onNext;
    public final Function0<Unit> $onPrevious;
    public final Function1<? super Integer, Unit> $onSelect;
    public final Map<String, UserAnswer> $questions;

    public QuestionListContentLambda(List<Question> answers, Map<String, UserAnswer> questions, int index, PracticeMode mode, Function1<? super Integer, Unit> onSelect, Function0<Unit> onPrevious, Function0<Unit> onNext, int changed) {
        this.$answers = answers;
        this.$questions = questions;
        this.$index = index;
        this.$mode = mode;
        this.$onSelect = onSelect;
        this.$onPrevious = onPrevious;
        this.$onNext = onNext;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        // The typed bridge unboxes changed, so a null Integer throws NullPointerException.
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The incoming changed value is ignored; the stored flags, with the lowest bit set, go
        // through updateChangedFlags.
        QuestionScreenKt.AnswerSheetPage(this.$answers, this.$questions, this.$index, this.$mode, this.$onSelect, this.$onPrevious, this.$onNext, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
