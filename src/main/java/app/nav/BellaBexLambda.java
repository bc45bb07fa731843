package app.nav;

public final class BellaBexLambda implements l6.a_2 {
    public final m1.n0_2 navController;

    public BellaBexLambda(m1.n0_2 navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Each invoke passes the same fixed "auto_exam" route with the controller.
        m1.v.b(navController, "auto_exam");
        return x5.d0_2.a;
    }
}
