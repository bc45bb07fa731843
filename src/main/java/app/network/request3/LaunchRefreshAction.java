package app.network.request3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchRefreshAction implements Function0 {
    public final CoroutineScope scope;
    public final MemoryCardViewModel viewModel;
    public final MutableState loadingState;
    public final MutableState visibleState;

    public LaunchRefreshAction(CoroutineScope scope, MemoryCardViewModel viewModel, MutableState loadingState, MutableState visibleState) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.loadingState = loadingState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        kotlinx.coroutines.BuildersKt.launch$default(this.scope, null, null, new MemoryCardScreenEffect(this.viewModel, this.loadingState, this.visibleState, null), 3, null);
        return Unit.INSTANCE;
    }
}
