package practice;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

public final class ShowSheetAction implements Function0 {
    public final CoroutineScope scope;
    public final SheetState sheetState;
    public final MutableState visible;

    public ShowSheetAction(CoroutineScope coroutineScope, SheetState sheetState, MutableState mutableState) {
        scope = coroutineScope;
        this.sheetState = sheetState;
        visible = mutableState;
    }

    @Override
    public final Object invoke() {
        SheetState sheetState = this.sheetState;
        HideSheetCoroutine hideSheet = new HideSheetCoroutine(sheetState, null);
        // HideSheetOnDismiss gets the same sheet state and flag. It clears visible only if the
        // sheet is no longer showing when it runs.
        BuildersKt.launch$default(scope, null, null, hideSheet, 3, null).a0(new HideSheetOnDismiss(sheetState, visible));
        return Unit.INSTANCE;
    }
}
