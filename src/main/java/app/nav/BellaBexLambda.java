/*
 * Callback that, when run, sends the stored navigation controller to the "auto_exam" route and
 * returns Unit.
 */
package app.nav;

public final class BellaBexLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final androidx.navigation.NavHostController navController;

    public BellaBexLambda(androidx.navigation.NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final kotlin.Unit invoke() {
        navController.navigate("auto_exam");
        return kotlin.Unit.INSTANCE;
    }
}
