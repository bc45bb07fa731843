/*
 * Click action that starts MemoryCardScreenEffect as a coroutine, passing the view model and the
 * loading and visible states. invoke returns at once without waiting for the effect.
 */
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
        // The scope comes from the caller, so cancelling that scope also cancels the running
        // effect.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> MemoryCardScreenEffectKt.MemoryCardScreenEffect(this.viewModel, this.loadingState, this.visibleState, c));
        return Unit.INSTANCE;
    }
}
