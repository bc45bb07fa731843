/*
 * Clears a shared Boolean state by writing false when invoked. Every kind value leads to the same
 * write, so kind does not change the outcome.
 */
package update.dialog;

import androidx.compose.runtime.MutableState;

public final class ResetFlag implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState state;

    public ResetFlag(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        MutableState state = this.state;
        switch (kind) {
            case 0:
                // Writing through setValue lets Compose readers of state see false on their next
                // recomposition.
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            default:
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
