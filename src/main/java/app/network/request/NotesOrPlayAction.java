/*
 * Runs one of two actions chosen by variant. Variant 0 calls the target function with
 * ContentType.NOTES. Any other variant negates the QuestionViewModel's toggleState.
 */
package app.network.request;

import app.practice.detail.QuestionViewModel;

public final class NotesOrPlayAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Object target;

    public NotesOrPlayAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                ((kotlin.jvm.functions.Function1) this.target).invoke(ContentType.NOTES);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Flips the boolean held by the view model's state
                kotlinx.coroutines.flow.MutableStateFlow state = ((QuestionViewModel) this.target).toggleState;
                // The current value is unboxed before it is negated, so a null in the flow throws
                // NullPointerException. The negated value goes to j, with null as its first
                // argument.
                state.j(null, !(Boolean) state.getValue());
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
