/*
 * Action that calls viewModel.processCurrentCard with 3, false and true, then sets visible to
 * false.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideAndResetAction implements Function0 {
    public final MemoryCardDetailViewModel viewModel;
    public final MutableState visible;
    public HideAndResetAction(MemoryCardDetailViewModel viewModel, MutableState visible) {
        this.viewModel = viewModel;
        this.visible = visible;
    }
    @Override
    public final Object invoke() {
        viewModel.processCurrentCard(3, false, true);
        // Because of this order, processCurrentCard runs while visible is still true.
        visible.setValue(false);
        return Unit.INSTANCE;
    }
}
