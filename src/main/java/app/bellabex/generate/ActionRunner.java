package app.bellabex.generate;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 needs an BellaBexViewModel and sets its mode to 1. Every other kind needs a MutableState
 * and sets it to false.
 */
public final class ActionRunner implements Function0<Unit> {
    // Selects which action this runner performs
    public final int kind;
    public final Object $value;

    public ActionRunner(Object value, int kind) {
        this.kind = kind;
        this.$value = value;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                ((BellaBexViewModel) this.$value).selectMode(1);
                return Unit.INSTANCE;
            default:
                ((MutableState<Boolean>) this.$value).setValue(false);
                return Unit.INSTANCE;
        }
    }
}
