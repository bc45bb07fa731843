/*
 * Runs two no-argument callbacks as one action, first then second; if the first throws, the second
 * doesn't run.
 */
package app.practice.detail;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class PairAction implements Function0 {
    public final Function0 $first;
    public final Function0 $second;

    public PairAction(Function0 f, Function0 f2) {
        this.$first = f;
        this.$second = f2;
    }

    @Override
    public final Object invoke() {
        this.$first.invoke();
        this.$second.invoke();
        return Unit.INSTANCE;
    }
}
