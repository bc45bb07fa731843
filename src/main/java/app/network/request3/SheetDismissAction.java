/*
 * Completion handler for a sheet hide job that acts only if the sheet really ended up hidden. It
 * then sets showSheet to false. If sheetOpen reads true, it starts the default setup in the view
 * model's scope. Otherwise it refreshes the view model once, if pendingFlag was set.
 */
package app.network.request3;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SheetDismissAction implements Function1 {
    public final SheetState sheetState;
    public final MemoryCardViewModel viewModel;
    public final MutableState showSheet;
    public final State sheetOpen;
    public final MutableState pendingFlag;

    public SheetDismissAction(SheetState sheetState, MemoryCardViewModel memoryCardViewModel, MutableState mutableState, State state, MutableState mutableState2) {
        this.sheetState = sheetState;
        this.viewModel = memoryCardViewModel;
        this.showSheet = mutableState;
        this.sheetOpen = state;
        this.pendingFlag = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        // If the sheet is still visible, for example because the hide was cancelled, no state
        // changes.
        if (!this.sheetState.isVisible()) {
            Boolean bool = Boolean.FALSE;
            this.showSheet.setValue(bool);
            boolean booleanValue = ((Boolean) this.sheetOpen.getValue()).booleanValue();
            MemoryCardViewModel memoryCardViewModel = this.viewModel;
            if (booleanValue) {
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(memoryCardViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new StartDefaultSetupContinuation(memoryCardViewModel).run(c));
            } else {
                MutableState mutableState = this.pendingFlag;
                // pendingFlag is reset before refresh, so one set flag yields exactly one refresh;
                // a later dismiss with the flag false does nothing.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(bool);
                    memoryCardViewModel.refresh();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
