/*
 * Action that lowers index by 5 and reports the result through onSelect, never going below 5.
 */
package app.network.request3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DecrementIndexAction implements Function0 {
    public final Function1 onSelect;
    public final int index;
    public DecrementIndexAction(Function1 onSelect, int index) {
        this.onSelect = onSelect;
        this.index = index;
    }
    @Override
    public final Object invoke() {
        // Example: index 12 gives 7, while index 8 gives 3, which is raised to 5.
        onSelect.invoke(this.index - 5 < 5 ? 5 : (this.index - 5));
        return Unit.INSTANCE;
    }
}
