/*
 * Turns a one-argument callback into a no-argument action by binding a fixed int; each invoke
 * boxes that int and passes it to the callback.
 */
package app.practice.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 直接传值回调
 */
public final class IntegerCallbackAction implements Function0<Unit> {
    public final Function1<Integer, Unit> callback;
    public final int value;

    public IntegerCallbackAction(Function1<? super Integer, Unit> callback, int value) {
        // The unchecked cast only narrows the declared wildcard type.
        this.callback = (Function1<Integer, Unit>) callback;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.callback.invoke(Integer.valueOf(this.value));
        return Unit.INSTANCE;
    }
}
