/*
 * Action that sets the captured flag state to true; calling it again changes nothing.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTrueAction implements Function0 {
    public final MutableState flag;
    public SetTrueAction(MutableState flag) {
        this.flag = flag;
    }
    @Override
    public final Object invoke() {
        flag.setValue(true);
        return Unit.INSTANCE;
    }
}
