/*
 * Action that launches HideSheetCoroutine on the captured sheet state. When that job completes in
 * any way, HideSheetOnDismiss clears visible unless the sheet is still shown.
 */
package practice;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

public final class ShowSheetAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final SheetState sheetState;
    public final MutableState visible;

    public ShowSheetAction(CoroutineScope coroutineScope, SheetState sheetState, MutableState mutableState) {
        scope = coroutineScope;
        this.sheetState = sheetState;
        visible = mutableState;
    }

    @Override
    public final Unit invoke() {
        SheetState sheetState = this.sheetState;
        HideSheetCoroutine hideSheet = new HideSheetCoroutine(sheetState);
        // invokeOnCompletion also fires on cancellation or failure, so visible is still checked if
        // the scope is cancelled partway.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, hideSheet).invokeOnCompletion(new HideSheetOnDismiss(sheetState, visible));
        return Unit.INSTANCE;
    }
}
