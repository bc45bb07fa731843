/*
 * Re-invokable composable lambda that calls MemoryCardScreenKt.memoryCardSettingsSheet again with
 * the composer it receives. It passes the selected index, the item and label lists and the five
 * callbacks captured at construction.
 */
package app.network.request3;

import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MemoryCardContent implements Function2 {
    public final int selectedIndex;
    public final List items;
    public final List labels;
    public final Function2 onSelect;
    public final Function2 onEdit;
    public final Function2 onDelete;
    public final Function0 onBack;
    public final Function0 onConfirm;
    public final int changedFlags;
    public MemoryCardContent(int selectedIndex, List items, List labels, Function2 onSelect, Function2 onEdit, Function2 onDelete, Function0 onBack, Function0 onConfirm, int changedFlags) {
        this.selectedIndex = selectedIndex;
        this.items = items;
        this.labels = labels;
        this.onSelect = onSelect;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onBack = onBack;
        this.onConfirm = onConfirm;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        var p_composer = (androidx.compose.runtime.Composer) p1;
        var p_changed = (Integer) p2;
        // The changed flags passed on are the captured changedFlags with the lowest bit set, run
        // through updateChangedFlags. The p_changed argument is not forwarded.
        MemoryCardScreenKt.memoryCardSettingsSheet(this.selectedIndex, this.items, this.labels, this.onSelect, this.onEdit, this.onDelete, this.onBack, this.onConfirm, p_composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
