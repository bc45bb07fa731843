/*
 * Either pops the back stack of a NavHostController payload (kind 0) or, for any other kind, calls
 * the payload as a no-argument Function0. In both cases it discards any result and returns Unit,
 * so an arbitrary callback can be wrapped where a Unit action is expected.
 */
package app.nav;

import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class InvokeNestedLambda implements Function0 {
    public final int kind;
    public final Object action;

    public InvokeNestedLambda(Object obj, int i) {
        this.kind = i;
        this.action = obj;
    }

    public final Object invoke() {
        int i = this.kind;
        Object obj = this.action;
        switch (i) {
            case 0:
                ((NavHostController) obj).popBackStack();
                return Unit.INSTANCE;
            default:
                ((Function0) obj).invoke();
                return Unit.INSTANCE;
        }
    }
}
