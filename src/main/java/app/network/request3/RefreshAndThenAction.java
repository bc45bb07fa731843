/*
 * Action that starts exitAndSaveProgress for the view model in its viewModelScope and then calls
 * next.
 */
package app.network.request3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshAndThenAction implements Function0 {
    public final MemoryCardDetailViewModel viewModel;
    public final Function0 next;
    public RefreshAndThenAction(MemoryCardDetailViewModel viewModel, Function0 next) {
        this.viewModel = viewModel;
        this.next = next;
    }
    @Override
    public final Object invoke() {
        var vm = viewModel;
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(vm), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ExitAndSaveProgressCoroutineKt.exitAndSaveProgress(vm, c));
        // next runs as soon as launch returns, not after the save coroutine finishes.
        next.invoke();
        return Unit.INSTANCE;
    }
}
