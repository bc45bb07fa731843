package app.nav;

import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import androidx.navigation.NavController;
import kotlin.Unit;

/**
 * Kind 0 passes "vip" to v.b. Every other kind calls c() on the same navigator.
 */
public final class VipOrRefreshLambda implements Function0 {
    public final int kind;
    public final NavHostController navigator;

    public VipOrRefreshLambda(NavHostController appNavController, int i) {
        this.kind = i;
        this.navigator = appNavController;
    }

    public final Object invoke() {
        int i = this.kind;
        NavController appNavController = this.navigator;
        switch (i) {
            case 0:
                appNavController.navigate("vip");
                return Unit.INSTANCE;
            default:
                appNavController.c();
                return Unit.INSTANCE;
        }
    }
}
