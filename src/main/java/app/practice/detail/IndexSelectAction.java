/*
 * Binds one fixed index to a selection callback, so invoking this no-argument action calls
 * onSelect with that index, boxed as an Integer.
 */
package app.practice.detail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class IndexSelectAction implements Function0 {
    public final int $index;
    public final Function1<Integer, Unit> $onSelect;

    public IndexSelectAction(Function1<? super Integer, Unit> function1, int i) {
        this.$onSelect = (Function1<Integer, Unit>) function1;
        this.$index = i;
    }

    @Override
    public final Object invoke() {
        this.$onSelect.invoke(Integer.valueOf(this.$index));
        return Unit.INSTANCE;
    }
}
