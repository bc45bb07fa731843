/*
 * Zero-argument callback that writes a fixed boolean into a MutableState, chosen by the mode given
 * at construction. Mode 0 writes false through VipItemViewKt.setStateValue.
 */
package app.network.request4;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSetterAction implements Function0<Unit> {
    public final int mode;
    public final MutableState state;

    public FlagSetterAction(int mdoe, MutableState state) {
        this.mode = mdoe;
        this.state = state;
    }

    @Override
    public Unit invoke() {
        switch (mode) {
            case 0:
                // 设为 false
                VipItemViewKt.setStateValue(state, false);
                break;
            // Every non-zero mode, for example 1 or 5, takes this branch and writes true directly.
            default:
                // 设为 true
                state.setValue(true);
                break;
        }
        return Unit.INSTANCE;
    }
}
