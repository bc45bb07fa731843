/*
 * Click action that clears selectedState to null and then reports index through onSelect.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClearAndSelectAction implements Function0 {
    public final Function1 onSelect;
    public final int index;
    public final MutableState selectedState;
    public ClearAndSelectAction(Function1 onSelect, int index, MutableState selectedState) {
        this.onSelect = onSelect;
        this.index = index;
        this.selectedState = selectedState;
    }
    @Override
    public final Object invoke() {
        // Clearing comes first, so onSelect already sees a null selection if it reads
        // selectedState.
        selectedState.setValue(null);
        onSelect.invoke(index);
        return Unit.INSTANCE;
    }
}
