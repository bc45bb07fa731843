/*
 * Callback that goes to the "login" route with SingleTopNavOptions, the same options that kind 0
 * of VipLambda uses.
 */
package app.nav;

public final class LoginLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final androidx.navigation.NavHostController navController;

    public LoginLambda(androidx.navigation.NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final kotlin.Unit invoke() {
        SingleTopNavOptions options = new SingleTopNavOptions();
        navController.navigate("login", options);
        return kotlin.Unit.INSTANCE;
    }
}
