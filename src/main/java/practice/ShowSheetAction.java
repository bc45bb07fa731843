package practice;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import a1.d_2;

import l6.a_2;

import x5.d0_2;

import x6.f0_2;

public final class ShowSheetAction implements a_2 {
    public final f0_2 scope;
    public final SheetState sheetState;
    public final MutableState visible;

    public ShowSheetAction(f0_2 coroutineScope, SheetState sheetState, MutableState mutableState) {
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
        d_2.k(scope, null, null, hideSheet, 3).a0(new HideSheetOnDismiss(sheetState, visible));
        return d0_2.a;
    }
}
