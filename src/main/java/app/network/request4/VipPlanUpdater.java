/*
 * Function2 that calls PaymentSelectionSheet again with the plan, the ExamAnswer value, the
 * one-argument select callback and the dismiss callback captured at construction. The Composer
 * comes from the first argument, and the flags are rebuilt from changedFlags with bit 0 forced on,
 * so 2 becomes 3.
 */
package app.network.request4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes PaymentSelectionSheet with the plan, its state and the callbacks captured at
 * creation.
 */
public final class VipPlanUpdater  implements Function2 {
    public final VipPackage plan;
    /**
     * Passed through unchanged as the sheet's second argument.
     */
    public final ExamAnswer planState;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final int changedFlags;

    public VipPlanUpdater(VipPackage plan, ExamAnswer planState, Function1 onSelect, Function0 onDismiss, int changedFlags) {
        this.plan = plan;
        this.planState = planState;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object value, Object value2) {
        Composer composer = (Composer) value;
        int changed = ((Integer) value2).intValue();
        int i10 = changedFlags | 1;
        // 调用 PaymentSelectionSheet 函数加载组件树
        VipItemViewKt.PaymentSelectionSheet(plan, planState, onSelect, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(i10));
        return Unit.INSTANCE;
    }
}
