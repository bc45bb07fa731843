package app.bellabex.generate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CounterAction implements Function0 {
    public final BellaBexViewModel counter;

    /**
     * The action sets the view model's mode to 2.
     */
    public CounterAction(BellaBexViewModel bellaBexViewModel) {
        this.counter = bellaBexViewModel;
    }

    @Override
    public final Object invoke() {
        this.counter.setMode(2);
        return Unit.INSTANCE;
    }
}
