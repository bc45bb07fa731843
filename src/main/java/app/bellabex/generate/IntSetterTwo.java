package app.bellabex.generate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntSetterTwo implements Function1 {
    public final BellaBexViewModel counter;

    public IntSetterTwo(BellaBexViewModel bellaBexViewModel) {
        this.counter = bellaBexViewModel;
    }

    @Override
    public final Object invoke(Object arg) {
        // Sets the count of type 3 (subjective). A Number such as 2.7 is truncated to 2.
        this.counter.updateCount(3, ((Number) arg).intValue());
        return Unit.INSTANCE;
    }
}
