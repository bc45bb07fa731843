package app.nav;

import l6.Function0;
import m1.n0_2;
import m1.v;
import x5.Unit;

/**
 * Kind 0 passes "vip" to v.b. Every other kind calls c() on the same navigator.
 */
public final class VipOrRefreshLambda implements Function0 {
    public final int kind;
    public final n0_2 navigator;

    public VipOrRefreshLambda(n0_2 appNavController, int i) {
        this.kind = i;
        this.navigator = appNavController;
    }

    public final Object invoke() {
        int i = this.kind;
        v appNavController = this.navigator;
        switch (i) {
            case 0:
                v.b(appNavController, "vip");
                return Unit.INSTANCE;
            default:
                appNavController.c();
                return Unit.INSTANCE;
        }
    }
}
