package app.nav;

import androidx.compose.runtime.MutableState;

/**
 * kind picks the branch: 0 passes arg with the "collect" route, 1 calls the callback with false,
 * and any other value sets the state to true.
 */
public final class CollectLambda implements l6.a_2 {
    public final int kind;
    public final Object arg;

    public CollectLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                m1.v.b((m1.n0_2) arg, "collect");
                return x5.d0_2.a;
            case 1:
                ((l6.l_2) arg).invoke(false);
                return x5.d0_2.a;
            default:
                ((MutableState<Boolean>) arg).setValue(true);
                return x5.d0_2.a;
        }
    }
}
