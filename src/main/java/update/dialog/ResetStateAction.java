/*
 * Clears one shared MutableState when invoked, with the written value picked by kind.
 */
package update.dialog;

import androidx.compose.runtime.MutableState;

/**
 * kind decides how state is cleared: 0 and 1 write false, anything else writes null.
 */
public final class ResetStateAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState state;

    public ResetStateAction(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        MutableState state = this.state;
        switch (kind) {
            case 0:
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 1:
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            default:
                // state must accept null here. Any kind other than 0 or 1, such as 2 or -1, lands
                // in this branch.
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
