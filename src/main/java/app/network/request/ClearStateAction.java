/*
 * A no-argument callback that writes null into the MutableState given at construction and returns
 * Unit, so it can be passed wherever a Function0 is expected.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 重置状态。
 */
public final class ClearStateAction implements Function0 {
    public final MutableState errorState;

    public ClearStateAction(MutableState errorState) {
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        errorState.setValue(null);
        return Unit.INSTANCE;
    }
}
