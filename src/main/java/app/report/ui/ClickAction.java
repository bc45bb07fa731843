/*
 * Wraps a one-argument int callback and a fixed index as a no-argument function: each invoke boxes
 * the stored index, passes it to onClick and returns Unit.
 */
package app.report.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ClickAction implements Function0 {

    public final Function1<Integer, Unit> onClick;
    public final int index;

    public ClickAction(Function1<? super Integer, Unit> onClick, int index) {
        // The cast only narrows the wildcard type so the callback can be called with a boxed
        // Integer.
        this.onClick = (Function1<Integer, Unit>) onClick;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Integer value = Integer.valueOf(this.index);
        this.onClick.invoke(value);
        return Unit.INSTANCE;
    }
}
