/*
 * Turns a MutableState<Boolean> into a one-argument callback that writes each Boolean it receives
 * into the state and returns Unit.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanStateSetter implements Function1 {
    public final MutableState<Boolean> $expanded$delegate;

    public BooleanStateSetter(MutableState<Boolean> mutableState) {
        this.$expanded$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // The argument must be a non-null Boolean, because both the cast and the unboxing throw
        // otherwise.
        perform(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void perform(boolean value) {
        this.$expanded$delegate.setValue(Boolean.valueOf(value));
    }
}
