/*
 * Coroutine body that asks the FusionManager singleton to fetch VIP status each time it runs. It
 * never suspends itself, so invoke builds a fresh instance with create, which always passes arity
 * 2, and runs invokeSuspend at once with Unit.
 */
package app.network.request4;

import app.network.request2.FusionManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cn.garsatro.cskg.features.vip.VipScreenKt$VipScreen$2$1", f = "VipScreen.kt", l = {}, m = "invokeSuspend")
public final class VipScreenLoadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public VipScreenLoadEffect(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // A failure resume value is rethrown here, before fetchVipStatus is reached.
        ResultKt.throwOnFailure(o);
        //加载状态
        FusionManager.ObsSingleton singleton = FusionManager.ObsSingleton;
        FusionManager fusionManager = singleton.getInstance();
        // Whatever fetchVipStatus returns is dropped, and the body returns Unit.
        fusionManager.fetchVipStatus();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> continuation) {
        // Each run gets a new instance bound to its own continuation. The value argument is not
        // passed on.
        return (Continuation<Unit>) (Continuation) new VipScreenLoadEffect(2, (Continuation)continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((VipScreenLoadEffect) (Object) this.create((CoroutineScope) coroutineScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
