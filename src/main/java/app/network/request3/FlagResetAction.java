/*
 * Callback that writes false into a Compose MutableState when invoked. The mode fixed at
 * construction does not change the outcome, because case 0 and every other mode store the same
 * value.
 */
package app.network.request3;

import app.account.ProfileScreenKt;

/**
 * Clears a boolean state.
 */
public final class FlagResetAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final androidx.compose.runtime.MutableState state;
    public FlagResetAction(int mode, androidx.compose.runtime.MutableState state) {
        this.mode = mode;
        this.state = state;
    }
    @Override
    public final java.lang.Object invoke() {
        int mode = this.mode;
        androidx.compose.runtime.MutableState state = this.state;
        // Any int mode is accepted and both branches end in setValue(false).
        switch (mode) {
            case 0:
                state.setValue(false);
                return kotlin.Unit.INSTANCE;
            default:
                state.setValue(false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
