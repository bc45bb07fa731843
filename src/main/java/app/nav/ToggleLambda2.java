/*
 * Two small actions chosen by kind. Kind 0 pops the back stack of a NavHostController payload. Any
 * other kind reads the Boolean in a MutableState payload and writes its negation, so true becomes
 * false and false becomes true. A null value throws when unboxed.
 */
package app.nav;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class ToggleLambda2 implements Function0 {
    public final int kind;
    public final Object state;

    public ToggleLambda2(Object obj, int i) {
        this.kind = i;
        this.state = obj;
    }

    public final Object invoke() {
        int i = this.kind;
        Object obj = this.state;
        switch (i) {
            case 0:
                ((NavHostController) obj).popBackStack();
                return Unit.INSTANCE;
            default:
                MutableState mutableState = (MutableState) obj;
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
        }
    }
}
