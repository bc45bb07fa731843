/*
 * Supplies one of two results depending on variant. Variant 0 clears a MutableState to null. Any
 * other variant reads a PagerState and returns a Pair of its current page and whether a scroll is
 * in progress.
 */
package app.network.request;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PagerStateSupplier implements Function0 {
    public final int variant;
    public final Object target;

    public PagerStateSupplier(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((MutableState) this.target).setValue(null);
                return Unit.INSTANCE;
            default: {
                PagerState pagerState = (PagerState) this.target;
                // Both values are read at the moment of the call. For example, during a swipe on
                // page 2 the result is (2, true).
                return new Pair<>(pagerState.getCurrentPage(), Boolean.valueOf(pagerState.isScrollInProgress()));
            }
        }
    }
}
