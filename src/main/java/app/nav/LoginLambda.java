package app.nav;

public final class LoginLambda implements l6.a_2 {
    public final m1.n0_2 navController;

    public LoginLambda(m1.n0_2 navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // A new options object for each call, so no settings carry over between navigations.
        SingleTopNavOptions options = new SingleTopNavOptions();
        navController.a("login", options);
        return x5.d0_2.a;
    }
}
