/*
 * Suspend block that pops the navigation back stack once each time it is launched. invoke calls
 * create to get a new instance tied to the supplied continuation, then runs invokeSuspend on it
 * with Unit. Because the body has no suspension points, the block finishes within that first call.
 */
package app.nav;

@kotlin.coroutines.jvm.internal.DebugMetadata(
        c = "cn.garsatro.cskg.MainActivityKt$SimpleNavApp$6$1$1$41$2$1",
        f = "MainActivity.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SimpleNavInvokeSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.navigation.NavHostController navController;

    public SimpleNavInvokeSuspend(androidx.navigation.NavHostController navController, kotlin.coroutines.Continuation<? super SimpleNavInvokeSuspend> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.navController = navController;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        // Every launch gets its own instance, so each continuation belongs to a single run. The
        // value parameter plays no part.
        return (kotlin.coroutines.Continuation) new SimpleNavInvokeSuspend(navController, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SimpleNavInvokeSuspend) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the result carries a failure, it is rethrown before the controller is touched.
        kotlin.ResultKt.throwOnFailure(result);
        navController.popBackStack();
        return kotlin.Unit.INSTANCE;
    }
}
