/*
 * Action that hides the bottom sheet in a coroutine on scope. Once that job ends, it hands over to
 * a SheetDismissAction holding the sheet state, the view model and the three state holders.
 */
package app.network.request3;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class OpenSheetAction implements Function0 {
    public final CoroutineScope scope;
    public final SheetState sheetState;
    public final MemoryCardViewModel viewModel;
    public final MutableState showSheet;
    public final State sheetOffset;
    public final MutableState visibleState;
    public OpenSheetAction(CoroutineScope scope, SheetState sheetState, MemoryCardViewModel viewModel, MutableState showSheet, State sheetOffset, MutableState visibleState) {
        this.scope = scope;
        this.sheetState = sheetState;
        this.viewModel = viewModel;
        this.showSheet = showSheet;
        this.sheetOffset = sheetOffset;
        this.visibleState = visibleState;
    }
    @Override
    public final Object invoke() {
        var job = kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> sheetState.hide(c));
        // invokeOnCompletion runs the handler whether the hide finishes normally, fails or is
        // cancelled, so the dismissal step still happens when hiding is interrupted.
        job.invokeOnCompletion(new SheetDismissAction(sheetState, viewModel, showSheet, sheetOffset, visibleState));
        return Unit.INSTANCE;
    }
}
