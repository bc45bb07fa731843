/*
 * Callback that starts exitAndSaveProgress on the detail view model's viewModelScope and then
 * calls onDone.
 */
package app.network.request3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshThenCallbackAction implements Function0 {

    public final MemoryCardDetailViewModel viewModelHolder;

    public final Function0 onDone;

    public RefreshThenCallbackAction(MemoryCardDetailViewModel viewModelHolder, Function0 onDone) {
        this.viewModelHolder = viewModelHolder;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        MemoryCardDetailViewModel viewModel = this.viewModelHolder;
        // Launch the save coroutine in the view model's scope, then notify the caller
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ExitAndSaveProgressCoroutineKt.exitAndSaveProgress(viewModel, c));
        // launch returns once the coroutine is scheduled, so onDone runs without waiting for the
        // save to finish. The save carries on in viewModelScope until it completes or that scope
        // is cancelled.
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
