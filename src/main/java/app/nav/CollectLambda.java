/*
 * Callback with three actions chosen by kind: 0 goes to the "collect" route, 1 calls a Boolean
 * consumer with false, and any other value sets a Boolean MutableState to true.
 */
package app.nav;

import androidx.compose.runtime.MutableState;

public final class CollectLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object arg;

    /**
     * The arg is cast at invoke time according to kind, so the pair given here has to match.
     */
    public CollectLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0:
                ((androidx.navigation.NavHostController) arg).navigate("collect");
                return kotlin.Unit.INSTANCE;
            case 1:
                ((kotlin.jvm.functions.Function1<Boolean, ?>) arg).invoke(false);
                return kotlin.Unit.INSTANCE;
            default:
                ((MutableState<Boolean>) arg).setValue(true);
                return kotlin.Unit.INSTANCE;
        }
    }
}
