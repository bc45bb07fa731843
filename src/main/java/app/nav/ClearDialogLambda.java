package app.nav;

import app.deeplink.AppViewModel;

public final class ClearDialogLambda implements l6.a_2 {
    public final AppViewModel state;
    public final m1.n0_2 navController;

    public ClearDialogLambda(m1.n0_2 navController, AppViewModel state) {
        this.state = state;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Cleared before the navController call, so that call already sees no pending deep link.
        if (state.pendingDeepLink != null) {
            state.pendingDeepLink = null;
        }
        navController.c();
        return x5.d0_2.a;
    }
}
