/*
 * A one-shot coroutine body that installs two navigation callbacks on the FusionManager singleton,
 * both bound to the given NavHostController. The dismiss handler goes to "login" and the observer
 * goes to "vip". HistoryActionLambda later runs these handlers to send a user who is not logged
 * in, or not a VIP, to the matching screen. The body never suspends, so it finishes within its
 * first invokeSuspend call.
 */
package app.nav;

import app.network.request2.FusionManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.navigation.NavHostController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

/* compiled from: MainActivity.kt */
@DebugMetadata(c = "cn.garsatro.cskg.MainActivityKt$SimpleNavApp$3$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class RegisterHandlersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavHostController navigator;

    public RegisterHandlersCoroutine(NavHostController appNavController, Continuation<? super RegisterHandlersCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.navigator = appNavController;
    }

    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each launch gets a fresh instance that carries over only the controller; the scope
        // argument is not stored.
        return (Continuation<Unit>) (Continuation) new RegisterHandlersCoroutine(this.navigator, (Continuation) continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // This is the Function2 entry the coroutine machinery calls with a scope and a
        // continuation; it starts the body with Unit as the initial result.
        return ((RegisterHandlersCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        // If the resume value holds a failure, it is rethrown here, before any handler is
        // replaced.
        ResultKt.throwOnFailure(obj);
        FusionManager companion = FusionManager.ObsSingleton.getInstance();
        NavHostController appNavController = this.navigator;
        // Each run overwrites the previous handlers, so the controller from the latest run is the
        // one they navigate.
        companion.setOnDismiss(new DispatchLambda(appNavController, 0));
        companion.setObserver(new VipOrRefreshLambda(appNavController, 0));
        return Unit.INSTANCE;
    }
}
