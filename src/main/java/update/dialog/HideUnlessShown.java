/*
 * Writes false into a shared Boolean state when invoked, unless keepOpen was true at construction;
 * in that case the state is left as it is.
 */
package update.dialog;

import androidx.compose.runtime.MutableState;

public final class HideUnlessShown implements kotlin.jvm.functions.Function0 {
    public final boolean keepOpen;
    public final MutableState state;

    public HideUnlessShown(MutableState state, boolean keepOpen) {
        this.keepOpen = keepOpen;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (!this.keepOpen) {
            Boolean value = Boolean.FALSE;
            this.state.setValue(value);
        }
        return kotlin.Unit.INSTANCE;
    }
}
