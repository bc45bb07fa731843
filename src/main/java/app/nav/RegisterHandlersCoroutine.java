package app.nav;

import app.network.request2.FusionManager;
import b6.Continuation;
import d6.DebugMetadata;
import d6.SuspendLambda;
import l6.Function2;
import m1.n0_2;
import x5.ResultKt;
import x5.Unit;
import x6.CoroutineScope;

/* compiled from: MainActivity.kt */
@DebugMetadata(c = "cn.garsatro.cskg.MainActivityKt$SimpleNavApp$3$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class RegisterHandlersCoroutine extends SuspendLambda implements Function2 {
    public final n0_2 navigator;

    public RegisterHandlersCoroutine(n0_2 appNavController, Continuation<? super RegisterHandlersCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.navigator = appNavController;
    }

    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RegisterHandlersCoroutine(this.navigator, (Continuation) continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((RegisterHandlersCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Installs the handlers that HistoryActionLambda invokes for logged-out users (onDismiss) and
    // non-VIP users (observer). Each run overwrites the previous pair, so the navigator captured
    // last is the one they use.
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FusionManager companion = FusionManager.Companion.getInstance();
        n0_2 appNavController = this.navigator;
        // Kind 0 matters here: DispatchLambda kind 0 passes "login", and VipOrRefreshLambda kind 0
        // passes "vip".
        companion.onDismiss = new DispatchLambda(appNavController, 0);
        companion.observer = new VipOrRefreshLambda(appNavController, 0);
        return Unit.INSTANCE;
    }
}
