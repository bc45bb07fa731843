/*
 * Callback chosen by kind. Kind 0 pops the back stack. Kind 1 sets a Boolean state to true. Any
 * other kind returns a snapshot of a pager.
 */
package app.nav;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

public final class PagerStateLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object arg;

    public PagerStateLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((androidx.navigation.NavHostController) arg).popBackStack();
                return kotlin.Unit.INSTANCE;
            case 1:
                ((MutableState<Boolean>) arg).setValue(true);
                return kotlin.Unit.INSTANCE;
            default:
                PagerState pagerState = (PagerState) arg;
                // Both values are read in the same call, so the pair describes one moment. For
                // example, Pair(2, true) means the pager is on page 2 while a scroll is running.
                return new kotlin.Pair<>(
                        pagerState.getCurrentPage(),
                        pagerState.isScrollInProgress()
                );
        }
    }
}
