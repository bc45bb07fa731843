package agreement;

import androidx.compose.runtime.MutableState;

import core.UnitResult;

import functions.Lambda0;

/**
 * Both modes set the same state to null. The mode chooses only which branch runs, not a different
 * effect.
 */
public final class ClearStateAction implements Lambda0 {
    public final int mode;
    public final MutableState state;

    public ClearStateAction(int i, MutableState mutableState) {
        this.mode = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return clearPrimary();
            default:
                return clearSecondary();
        }
    }

    private final UnitResult clearPrimary() {
        state.setValue(null);
        return UnitResult.VALUE;
    }

    private final UnitResult clearSecondary() {
        state.setValue(null);
        return UnitResult.VALUE;
    }
}
