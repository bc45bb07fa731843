package app.bellabex.generate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FlagSetter implements Function1 {
    public final BellaBexViewModel counter;

    public FlagSetter(BellaBexViewModel bellaBexViewModel) {
        this.counter = bellaBexViewModel;
    }

    @Override
    public final Object invoke(Object arg) {
        // arg must be a Boolean: true steps the single-choice count up, false down.
        this.counter.stepCount(1, ((Boolean) arg).booleanValue());
        return Unit.INSTANCE;
    }
}
