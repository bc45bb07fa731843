/*
 * Re-invokable composable lambda that calls MemoryCardScreenKt.memoryTaskGroupCard with the
 * captured task group, the set of selected items and the onSelect callback.
 */
package app.network.request3;

import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MemoryCardSet implements Function2 {
    public final MemoryTaskGroup cardState;
    public final Set selected;
    public final Function1 onSelect;
    public final int changedFlags;
    public MemoryCardSet(MemoryTaskGroup cardState, Set selected, Function1 onSelect, int changedFlags) {
        this.cardState = cardState;
        this.selected = selected;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        var p_composer = (androidx.compose.runtime.Composer) p1;
        var p_changed = (Integer) p2;
        // The changed flags come from the captured changedFlags with the lowest bit set and passed
        // through updateChangedFlags, not from p_changed.
        MemoryCardScreenKt.memoryTaskGroupCard(this.cardState, this.selected, this.onSelect, p_composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
