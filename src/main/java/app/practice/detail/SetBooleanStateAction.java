/*
 * Click action that writes a fixed Boolean into a MutableState, picked by the variant given at
 * construction. This lets one class serve as both the set and the clear callback for the same
 * state.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetBooleanStateAction implements Function0 {
    // 0 sets the state to true, any other value sets it to false
    public final int $variant;
    public final MutableState $state;
    
    public SetBooleanStateAction(int variant, MutableState state) {
        this.$variant = variant;
        this.$state = state;
    }
    
    @Override
    public Object invoke() {
        int param = $variant;
        MutableState state = $state;
        if (param == 0) {
            state.setValue(Boolean.TRUE);
        } else {
            state.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
