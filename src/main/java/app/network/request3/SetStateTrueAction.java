package app.network.request3;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import x6.f0_2;

public final class SetStateTrueAction implements Function0 {
    public final MemoryCardDetailViewModel viewModel;
    public final f0_2 scope;
    public final MutableState state;
    public final State visibleState;
    public SetStateTrueAction(MemoryCardDetailViewModel viewModel, f0_2 scope, MutableState state, State visibleState) {
        this.viewModel = viewModel;
        this.scope = scope;
        this.state = state;
        this.visibleState = visibleState;
    }
    @Override
    public final Object invoke() {
        MemoryCardDetailScreenKt.onRate(viewModel, scope, state, visibleState, true);
        return Unit.INSTANCE;
    }
}
