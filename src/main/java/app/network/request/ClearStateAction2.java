/*
 * Resets the captured MutableState to null when invoked.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

public final class ClearStateAction2 implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final MutableState $state;

    public ClearStateAction2(int variant, MutableState s) {
        this.variant = variant;
        this.$state = s;
    }

    @Override
    public final Object invoke() {
        // Variant 0 and every other variant alike set the state to null, so the state must accept
        // a null value.
        switch (this.variant) {
            case 0:
                this.$state.setValue(null);
                return kotlin.Unit.INSTANCE;
            default:
                this.$state.setValue(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
