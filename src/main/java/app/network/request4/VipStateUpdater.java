/*
 * Function2 that calls PaymentMethodOption again with the captured ExamAnswer, enabled flag and
 * click callback. It uses the Composer from its first argument.
 */
package app.network.request4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes PaymentMethodOption with the arguments captured at creation.
 */
public final class VipStateUpdater implements Function2 {
    public final ExamAnswer state;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedFlags;

    public VipStateUpdater(ExamAnswer state, boolean enabled, Function0 onClick, int changedFlags) {
        this.state = state;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object value, Object value2) {
        Composer composer = (Composer) value;
        int changed = ((Integer) value2).intValue();
        // Bit 0 is set before updateChangedFlags, so a captured 0 becomes 1 and a captured 1 stays
        // 1.
        int i10 = changedFlags | 1;
        // 调用 PaymentMethodOption 函数加载组件树
        VipItemViewKt.PaymentMethodOption(state, enabled, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(i10));
        return Unit.INSTANCE;
    }
}
