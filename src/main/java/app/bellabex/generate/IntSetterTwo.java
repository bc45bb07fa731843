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
        // Writes into slot 3. A Number such as 2.7 is truncated to 2.
        this.counter.setValue(3, ((Number) arg).intValue());
        return Unit.INSTANCE;
    }
}
