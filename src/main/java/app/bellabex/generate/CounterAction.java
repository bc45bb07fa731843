/*
 * Zero-argument callback that switches the captured BellaBexViewModel to mode 2 through selectMode
 * every time it runs.
 */
package app.bellabex.generate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CounterAction implements Function0<Unit> {
    public final BellaBexViewModel counter;

    public CounterAction(BellaBexViewModel bellaBexViewModel) {
        this.counter = bellaBexViewModel;
    }

    @Override
    public final Unit invoke() {
        this.counter.selectMode(2);
        return Unit.INSTANCE;
    }
}
