/*
 * Selection handler that stores the chosen index in selectedIndex right away, then reports it
 * through onSelect from a coroutine launched on scope.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SelectIndexAction implements Function1 {
    public final CoroutineScope scope;
    public final MutableState selectedIndex;
    public final Function2 onSelect;
    public SelectIndexAction(CoroutineScope scope, MutableState selectedIndex, Function2 onSelect) {
        this.scope = scope;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
    }
    @Override
    public final Object invoke(Object p1) {
        var index = ((Integer) p1).intValue();
        selectedIndex.setValue(index);
        // Only the state write is synchronous. SettingsSheetIndexAction runs when the coroutine is
        // dispatched, so onSelect may run after invoke has returned.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SettingsSheetIndexAction(onSelect, index));
        return Unit.INSTANCE;
    }
}
