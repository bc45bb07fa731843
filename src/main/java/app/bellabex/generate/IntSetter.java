package app.bellabex.generate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntSetter implements Function1 {
    public final BellaBexViewModel counter;

    public IntSetter(BellaBexViewModel bellaBexViewModel) {
        this.counter = bellaBexViewModel;
    }

    @Override
    public final Object invoke(Object arg) {
        // Sets the count of type 2 (multiple choice). Any Number is truncated by intValue.
        this.counter.updateCount(2, ((Number) arg).intValue());
        return Unit.INSTANCE;
    }
}
