/*
 * Callback that stores the int fixed at construction into a MutableState each time it is invoked.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetIntStateAction implements Function0 {
    public final int value;
    public final MutableState state;

    public SetIntStateAction(int value, MutableState state) {
        this.value = value;
        this.state = state;
    }
    @Override
    public final Object invoke() {
        MutableState state = this.state;
        // The int is boxed to an Integer, so readers of this state receive an Integer.
        state.setValue(this.value);
        return Unit.INSTANCE;
    }
}
