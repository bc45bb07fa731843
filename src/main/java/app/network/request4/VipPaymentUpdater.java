/*
 * Function2 that calls VipScreen again with the back, confirm and dismiss callbacks, view model
 * and modifier fixed at construction. It uses the Composer passed as its first argument.
 */
package app.network.request4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VipPaymentUpdater implements Function2 {
    public final Function0 onBack;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final VipViewModel viewModel;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * The arguments are stored in the same order in which invoke passes them to VipScreen.
     */
    public VipPaymentUpdater(Function0 onBack, Function0 onConfirm, Function0 onDismiss, VipViewModel viewModel, Modifier modifier, int changedFlags) {
        this.onBack = onBack;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object value, Object value2) {
        Composer composer = (Composer) value;
        int changed = ((Integer) value2).intValue();
        // Only bit 0 is forced on. For example, changedFlags 8 reaches updateChangedFlags as 9.
        int i10 = changedFlags | 1;
        VipScreenKt.VipScreen(onBack, onConfirm, onDismiss, viewModel, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i10));
        return Unit.INSTANCE;
    }
}
