/*
 * Action that passes the captured MemoryTaskItem to onSelect each time it is invoked.
 */
package app.network.request3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectStateAction implements Function0 {
    public final Function1 onSelect;
    public final MemoryTaskItem state;
    public SelectStateAction(Function1 onSelect, MemoryTaskItem state) {
        this.onSelect = onSelect;
        this.state = state;
    }
    @Override
    public final Object invoke() {
        onSelect.invoke(state);
        return Unit.INSTANCE;
    }
}
