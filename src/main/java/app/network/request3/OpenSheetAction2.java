/*
 * Hides a bottom sheet in a coroutine launched in the given scope. When that job ends, it runs
 * SheetDismissAction with the same sheet state, view model and state holders. SheetDismissAction
 * decides what happens once the sheet is no longer visible.
 */
package app.network.request3;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class OpenSheetAction2 implements Function0 {
    public final CoroutineScope scope;
    public final SheetState sheetState;
    public final MemoryCardViewModel viewModel;
    public final MutableState showSheet;
    public final State sheetOpen;
    public final MutableState pendingFlag;

    public OpenSheetAction2(CoroutineScope coroutineScope, SheetState sheetState, MemoryCardViewModel memoryCardViewModel, MutableState mutableState, State state, MutableState mutableState2) {
        this.scope = coroutineScope;
        this.sheetState = sheetState;
        this.viewModel = memoryCardViewModel;
        this.showSheet = mutableState;
        this.sheetOpen = state;
        this.pendingFlag = mutableState2;
    }

    @Override
    public final Object invoke() {
        SheetState sheetState = this.sheetState;
        // Once the sheet has been hidden, run the dismiss handling
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> sheetState.hide(c)).invokeOnCompletion(new SheetDismissAction(sheetState, this.viewModel, this.showSheet, this.sheetOpen, this.pendingFlag));
        return Unit.INSTANCE;
    }
}
