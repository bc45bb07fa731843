/*
 * Either opens the "vip" route (kind 0) or pops one screen (any other kind) on the held
 * controller. RegisterHandlersCoroutine installs a kind-0 instance as FusionManager's observer.
 * HistoryActionLambda runs that observer for a logged-in user who is not a VIP.
 */
package app.nav;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipOrRefreshLambda implements Function0<Unit> {
    public final int kind;
    public final NavHostController navigator;

    public VipOrRefreshLambda(NavHostController appNavController, int i) {
        this.kind = i;
        this.navigator = appNavController;
    }

    public final Unit invoke() {
        int i = this.kind;
        NavController appNavController = this.navigator;
        switch (i) {
            case 0:
                appNavController.navigate("vip");
                return Unit.INSTANCE;
            default:
                appNavController.popBackStack();
                return Unit.INSTANCE;
        }
    }
}
