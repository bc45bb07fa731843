package app.nav;

import app.deeplink.AppViewModel;
import app.deeplink.DeepLinkRoute;

public final class DismissLambda implements l6.a_2 {
    public final int kind;
    public final Object arg;
    public final Object extra;

    public DismissLambda(int kind, Object arg, Object extra) {
        this.kind = kind;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                m1.v navController = (m1.n0_2) arg;
                AppViewModel state = (AppViewModel) extra;
                // Runs before the pending link is handled, so the handler acts on the state this
                // call leaves; a null link skips handling.
                navController.c();
                DeepLinkRoute pendingDeepLink = state.pendingDeepLink;
                if (pendingDeepLink != null) {
                    state.handleDeepLink(pendingDeepLink);
                }
                return x5.d0_2.a;
            }
            default:
                ((n1.o_2) arg).e((m1.r_2) extra, false);
                return x5.d0_2.a;
        }
    }
}
