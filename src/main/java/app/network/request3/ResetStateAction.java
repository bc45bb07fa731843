/*
 * Action that calls viewModel.processCurrentCard with 1, true and false and then sets state to
 * false.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ResetStateAction implements Function0 {
    public final MemoryCardDetailViewModel viewModel;
    public final CoroutineScope scope;
    public final MutableState state;
    public final State visibleState;
    public ResetStateAction(MemoryCardDetailViewModel viewModel, CoroutineScope scope, MutableState state, State visibleState) {
        this.viewModel = viewModel;
        this.scope = scope;
        this.state = state;
        this.visibleState = visibleState;
    }
    @Override
    public final Object invoke() {
        viewModel.processCurrentCard(1, true, false);
        // state is written after processCurrentCard returns, so during that call state still holds
        // its old value.
        state.setValue(false);
        return Unit.INSTANCE;
    }
}
