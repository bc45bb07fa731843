/*
 * Clears a MutableState to null and then passes a fixed integer to a one-argument callback.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeWithNullAction implements Function0 {
    public final Function1 callback;
    public final int value;
    public final MutableState state;

    public InvokeWithNullAction(Function1 function1, int i, MutableState mutableState) {
        this.callback = function1;
        this.value = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // The state is cleared before the callback runs, so the callback already sees null there.
        this.state.setValue(null);
        Integer valueOf = Integer.valueOf(this.value);
        this.callback.invoke(valueOf);
        return Unit.INSTANCE;
    }
}
