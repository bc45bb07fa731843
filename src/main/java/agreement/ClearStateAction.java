/*
 * Resets a shared Compose state to null when invoked; mode picks one of two branches, and both do
 * the same thing, so any mode value clears the state.
 */
package agreement;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ClearStateAction implements Function0<Unit> {
    public final int mode;
    public final MutableState state;

    public ClearStateAction(int i, MutableState mutableState) {
        this.mode = i;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke() {
        // Mode 0 takes the first branch and every other value takes the second; both write null.
        switch (mode) {
            case 0:
                return clearPrimary();
            default:
                return clearSecondary();
        }
    }

    private final Unit clearPrimary() {
        state.setValue(null);
        return Unit.INSTANCE;
    }

    private final Unit clearSecondary() {
        state.setValue(null);
        return Unit.INSTANCE;
    }
}
