/*
 * Marks the AppViewModel ready and replays any route that was held back earlier. If pendingRoute
 * holds a string, the field is cleared first and the route is then passed to openRoute. The body
 * runs to completion without suspending. create only rebuilds it around the same view model.
 */
package app.nav;

import app.deeplink.AppViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

/* compiled from: MainActivity.kt */
@DebugMetadata(c = "cn.garsatro.cskg.MainActivityKt$SimpleNavApp$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class ResumePendingRoute extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppViewModel viewModel;

    public ResumePendingRoute(AppViewModel appViewModel, Continuation<? super ResumePendingRoute> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = appViewModel;
    }

    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ResumePendingRoute(this.viewModel, (Continuation) continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((ResumePendingRoute) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppViewModel appViewModel = this.viewModel;
        // The flag is set before pendingRoute is read, and the field is nulled before openRoute
        // runs, so each stored route is replayed at most once.
        appViewModel.ready = true;
        String str = appViewModel.pendingRoute;
        // With no stored route (null), the only change this run makes is the ready flag.
        if (str != null) {
            appViewModel.pendingRoute = null;
            appViewModel.openRoute(str);
        }
        return Unit.INSTANCE;
    }
}
