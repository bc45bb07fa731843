/*
 * Callback that drops the view model's pending deep link, if there is one, and then pops the
 * navigation back stack.
 */
package app.nav;

import app.deeplink.AppViewModel;

public final class ClearDialogLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final AppViewModel state;
    public final androidx.navigation.NavHostController navController;

    public ClearDialogLambda(androidx.navigation.NavHostController navController, AppViewModel state) {
        this.state = state;
        this.navController = navController;
    }

    @Override
    public final kotlin.Unit invoke() {
        // The null check only skips a redundant write, since the field ends up null either way.
        if (state.pendingDeepLink != null) {
            state.pendingDeepLink = null;
        }
        navController.popBackStack();
        return kotlin.Unit.INSTANCE;
    }
}
