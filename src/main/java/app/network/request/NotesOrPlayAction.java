package app.network.request;

import app.practice.detail.QuestionViewModel;

/**
 * Variant 0 needs a callback that receives ContentType.NOTES. Other variants need a
 * QuestionViewModel.
 */
public final class NotesOrPlayAction implements l6.a_2 {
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
                ((l6.l_2) this.target).invoke(ContentType.NOTES);
                return x5.d0_2.a;
            }
            default: {
                // Flips the boolean held by the view model's state
                a7.t0_2 state = ((QuestionViewModel) this.target).toggleState;
                // Unboxing the current value throws if the state holds null.
                state.j(null, !(Boolean) state.getValue());
                return x5.d0_2.a;
            }
        }
    }
}
