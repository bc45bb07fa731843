/*
 * Performs one of two state updates depending on variant. Variant 0 writes the captured value into
 * the MutableState. Any other variant treats the value as a Function0, runs it, and then sets the
 * state to false.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetAction implements Function0 {
    public final int variant;
    public final Object $value;
    public final MutableState $this_update;

    public StateSetAction(Object value, MutableState mutableState, int variant) {
        this.variant = variant;
        this.$value = value;
        this.$this_update = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.$this_update.setValue(this.$value);
                return Unit.INSTANCE;
            default:
                ((Function0) this.$value).invoke();
                this.$this_update.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
