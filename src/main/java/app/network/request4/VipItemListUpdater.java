/*
 * Function2 that calls VipItemView again with the plans, selected id, callbacks, view model and
 * modifier captured at construction. It takes the Composer from its first argument and rebuilds
 * the changed flags from the captured value rather than from the second argument.
 */
package app.network.request4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes VipItemView with the list, selection, callbacks and view model captured at creation.
 */
public final class VipItemListUpdater implements Function2 {
    public final List<VipPackage> plans;
    public final String selectedId;
    public final Function0 onSelect;
    public final Function0 onDismiss;
    public final VipPaymentViewModel viewModel;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * All fields are final, so a different list or selection needs a new instance.
     */
    public VipItemListUpdater(List<VipPackage> plans, String selectedId, Function0 onSelect, Function0 onDismiss, VipPaymentViewModel viewModel, Modifier modifier, int changedFlags) {
        this.plans = plans;
        this.selectedId = selectedId;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object value, Object value2) {
        Composer composer = (Composer) value;
        int changed = ((Integer) value2).intValue();
        // Bit 0 is always set before updateChangedFlags. Captured flags 6 become 7, and flags that
        // are already odd, such as 7, stay 7.
        int i10 = changedFlags | 1;
        // 调用 VipItemView 函数加载组件树
        VipItemViewKt.VipItemView(plans, selectedId, onSelect, onDismiss, viewModel, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i10));
        return Unit.INSTANCE;
    }
}
