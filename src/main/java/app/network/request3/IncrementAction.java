/*
 * Two no-argument actions picked by actionId. Id 0 launches StartDefaultSetupContinuation for the
 * target MemoryCardViewModel. Any other id increments an integer MutableState.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IncrementAction implements Function0 {
    public final int actionId;
    public final Object target;

    public IncrementAction(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.actionId;
        Object obj = this.target;
        switch (i) {
            case 0:
                MemoryCardViewModel memoryCardViewModel = (MemoryCardViewModel) obj;
                // Launching in viewModelScope ties the job to the view model: it is cancelled when
                // the view model is cleared, not when the calling composition leaves.
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(memoryCardViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        (scope, continuation) -> new StartDefaultSetupContinuation(memoryCardViewModel).run(continuation));
                return Unit.INSTANCE;
            default:
                MutableState mutableState = (MutableState) obj;
                // The state must hold a Number or the cast throws. For example, a state holding 4
                // is set to 5.
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                return Unit.INSTANCE;
        }
    }
}
