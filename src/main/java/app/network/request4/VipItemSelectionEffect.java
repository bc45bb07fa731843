/*
 * Coroutine body that picks a default plan. When the plans list is non-empty and selectedState
 * holds an empty string, it writes the first plan's id into that state. An empty list or an
 * existing selection leaves the state untouched. The body never suspends, so invoke builds a fresh
 * instance with create and runs invokeSuspend directly.
 */
package app.network.request4;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cn.garsatro.cskg.features.vip.VipItemViewKt$VipItemView$3$1", m = "invokeSuspend", f = "VipItemView.kt", l = {})
public final class VipItemSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<VipPackage> plans;
    public final MutableState<String> selectedState;
    public VipItemSelectionEffect(List<VipPackage> plans, MutableState<String> selectedState, Continuation<? super VipItemSelectionEffect> continuation) {
        super(2, (Continuation) continuation);
        this.plans = plans;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // A failure resume value is rethrown before any state is read or written.
        ResultKt.throwOnFailure(o);
        // Effect 的核心逻辑
        boolean isPlansEmpty = plans.isEmpty();
        if (!isPlansEmpty) {
            String currentSelected = (String) selectedState.getValue();
            // Only an empty string counts as unselected. For example, "" with plans [A, B] selects
            // A's id, while "B" is kept even if B is no longer in the list. A null value would
            // throw on length().
            if (currentSelected.length() == 0) {
                // 尚未选中时设置默认选中项
                String firstId = ((VipPackage) CollectionsKt.first(plans)).getId();
                selectedState.setValue(firstId);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> continuation) {
        // Copies the captured list and state into a new instance bound to the given continuation.
        // The value argument is not passed on.
        return (Continuation<Unit>) (Continuation) new VipItemSelectionEffect(plans,selectedState, (Continuation)continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((VipItemSelectionEffect) (Object) this.create((CoroutineScope) coroutineScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
