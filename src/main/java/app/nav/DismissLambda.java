/*
 * Back-action callback chosen by kind. Kind 0 pops the controller's back stack and then hands the
 * view model's pending deep link to handleDeepLink if one is set. Any other kind pops the given
 * back stack entry from a NavigatorState.
 */
package app.nav;

import app.deeplink.AppViewModel;
import app.deeplink.DeepLinkRoute;

public final class DismissLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object arg;
    public final Object extra;

    public DismissLambda(int kind, Object arg, Object extra) {
        this.kind = kind;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0: {
                androidx.navigation.NavController navController = (androidx.navigation.NavHostController) arg;
                AppViewModel state = (AppViewModel) extra;
                navController.popBackStack();
                // The link is read after the pop, and this branch does not clear the field itself.
                DeepLinkRoute pendingDeepLink = state.pendingDeepLink;
                if (pendingDeepLink != null) {
                    state.handleDeepLink(pendingDeepLink);
                }
                return kotlin.Unit.INSTANCE;
            }
            default:
                ((androidx.navigation.NavigatorState) arg).pop((androidx.navigation.NavBackStackEntry) extra, false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
