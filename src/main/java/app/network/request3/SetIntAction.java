/*
 * Writes a fixed integer into a MutableState when invoked. For example, a value of 2 makes the
 * state hold 2 whatever it held before.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetIntAction implements Function0 {
    public final int value;
    public final MutableState state;

    public SetIntAction(int i, MutableState mutableState) {
        this.value = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        this.state.setValue(Integer.valueOf(this.value));
        return Unit.INSTANCE;
    }
}
