/*
 * Callback with two behaviours chosen by kind: 0 clears a MutableState to false, and any other
 * kind runs the target as a Function0.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetOrRunAction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * Takes target before kind. The target must be a MutableState when kind is 0 and a Function0
     * otherwise, or invoke throws ClassCastException.
     */
    public ResetOrRunAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default:
                ((Function0)this.target).invoke();
                return Unit.INSTANCE;
            case 0:
                ((MutableState)this.target).setValue(false);
                return Unit.INSTANCE;
        }
    }
}
