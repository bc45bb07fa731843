/*
 * Completion handler for a sheet coroutine. When the job ends, whether normally, by cancellation
 * or with a Throwable, it sets visible to false unless the sheet state still reports itself
 * visible.
 */
package practice;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class HideSheetOnDismiss implements Function1<Throwable, Unit> {
    public final SheetState sheetState;
    public final MutableState visible;

    public HideSheetOnDismiss(SheetState sheetState, MutableState mutableState) {
        this.sheetState = sheetState;
        visible = mutableState;
    }

    @Override
    public final Unit invoke(Throwable obj) {
        Throwable cause = (Throwable) obj;
        // The cause is ignored and only the sheet's current visibility decides. A hide that ends
        // with the sheet still shown leaves visible as it was.
        if (!sheetState.isVisible()) {
            Boolean valueOf = Boolean.FALSE;
            visible.setValue(valueOf);
        }
        return Unit.INSTANCE;
    }
}
