/*
 * Click callback that passes a question id, fixed at construction, to onSelect, but only when the
 * captured mode is DO_EXERCISE or LEARN_EXERCISE.
 */
package app.practice.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ExerciseSelectAction implements Function0<Unit> {
    public final PracticeMode $mode;
    public final Function1<String, Unit> $onSelect;
    public final String $questionId;
    
    public ExerciseSelectAction(PracticeMode mode, Function1<String, Unit> onSelect, String questionId) {
        this.$mode = mode;
        this.$onSelect = onSelect;
        this.$questionId = questionId;
    }
    
    @Override
    public Unit invoke() {
        // In any other mode, including a null mode, the click is dropped and onSelect is never
        // called.
        if (this.$mode == PracticeMode.DO_EXERCISE || this.$mode == PracticeMode.LEARN_EXERCISE) {
            this.$onSelect.invoke(this.$questionId);
        }
        return Unit.INSTANCE;
    }
}
