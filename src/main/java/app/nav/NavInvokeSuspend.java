package app.nav;

/**
 * Coroutine body with no suspension points, so it runs straight through in a single step.
 */
@d6.e_2(
        c = "cn.garsatro.cskg.MainActivityKt$SimpleNavApp$6$1$1$3$3$1",
        f = "MainActivity.kt",
        l = {},
        m = "invokeSuspend"
)
public final class NavInvokeSuspend extends d6.i_2 implements l6.p_2 {
    public final m1.n0_2 navController;

    public NavInvokeSuspend(m1.n0_2 navController, b6.d_2<? super NavInvokeSuspend> continuation) {
        // 2 is the arity, matching invoke(scope, continuation).
        super(2, (b6.d_2) continuation);
        this.navController = navController;
    }

    // Builds a new instance for each call, so separate launches never share continuation state.
    @Override
    public final b6.d_2<x5.d0_2> create(Object value, b6.d_2<?> continuation) {
        return (b6.d_2) new NavInvokeSuspend(navController, (b6.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NavInvokeSuspend) (Object) create((x6.f0_2) scope, (b6.d_2) continuation))
                .invokeSuspend(x5.d0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.p_2.b(result);
        navController.c();
        return x5.d0_2.a;
    }
}
