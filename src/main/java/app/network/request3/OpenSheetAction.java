package app.network.request3;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import x6.f0_2;

public final class OpenSheetAction implements Function0 {
    public final f0_2 scope;
    public final SheetState sheetState;
    public final MemoryCardViewModel viewModel;
    public final MutableState showSheet;
    public final State sheetOffset;
    public final MutableState visibleState;
    public OpenSheetAction(f0_2 scope, SheetState sheetState, MemoryCardViewModel viewModel, MutableState showSheet, State sheetOffset, MutableState visibleState) {
        this.scope = scope;
        this.sheetState = sheetState;
        this.viewModel = viewModel;
        this.showSheet = showSheet;
        this.sheetOffset = sheetOffset;
        this.visibleState = visibleState;
    }
    @Override
    public final Object invoke() {
        var job = a1.d_2.k(scope, null, null, new CloseSettingsSheetContinuation(sheetState, null), 3);
        job.a0(new SheetDismissAction(sheetState, viewModel, showSheet, sheetOffset, visibleState));
        return Unit.INSTANCE;
    }
}
