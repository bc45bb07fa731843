/*
 * Callback that, by the mode fixed at construction, writes either false or a constant text label
 * into one shared MutableState. The state passed in must accept whichever type its mode writes.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import app.account.ProfileScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ModeResetAction implements Function0 {
    public final int mode;
    public final MutableState state;

    public ModeResetAction(int mode, MutableState state) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Mode 0 stores false, mode 1 stores a fixed text label, and any other mode stores false.
        switch (mode) {
            case 0:
                state.setValue(false);
                return Unit.INSTANCE;
            case 1:
                // Mode 1 is the only path that stores a String rather than a Boolean, so a reader
                // of this state may see either type.
                state.setValue("做题模式");
                return Unit.INSTANCE;
            default:
                state.setValue(false);
                return Unit.INSTANCE;
        }
    }

}
