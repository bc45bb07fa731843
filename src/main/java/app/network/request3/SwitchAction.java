/*
 * Two actions picked by actionId. Id 0 sets a Boolean MutableState to true and returns Unit. Any
 * other id returns a MemoryStudySummary's reviewProgress as a fraction.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchAction implements Function0 {
    public final int actionId;
    public final Object target;

    public SwitchAction(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.actionId;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((MutableState) obj).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                // Divides by 100, so 75 gives 0.75f; there is no clamping, so 150 gives 1.5f.
                return Float.valueOf(((MemoryStudySummary) obj).reviewProgress / 100.0f);
        }
    }
}
