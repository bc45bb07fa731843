package app.network.request3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import x6.f0_2;

public final class SelectIndexAction implements Function1 {
    public final f0_2 scope;
    public final MutableState selectedIndex;
    public final Function2 onSelect;
    public SelectIndexAction(f0_2 scope, MutableState selectedIndex, Function2 onSelect) {
        this.scope = scope;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
    }
    @Override
    public final Object invoke(Object p1) {
        var index = ((Integer) p1).intValue();
        selectedIndex.setValue(index);
        a1.d_2.k(scope, null, null, new SettingsSheetIndexAction(onSelect, index, null), 3);
        return Unit.INSTANCE;
    }
}
