/*
 * Re-invokable composable lambda that calls MemoryCardScreenKt.memoryCurveContent with the
 * captured items list and the onSelect and onChanged callbacks.
 */
package app.network.request3;

import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MemoryCardSelector implements Function2 {
    public final List items;
    public final Function1 onSelect;
    public final Function1 onChanged;
    public final int changedFlags;
    public MemoryCardSelector(List items, Function1 onSelect, Function1 onChanged, int changedFlags) {
        this.items = items;
        this.onSelect = onSelect;
        this.onChanged = onChanged;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        var p_composer = (androidx.compose.runtime.Composer) p1;
        var p_changed = (Integer) p2;
        // The changed flags come from the captured changedFlags with the lowest bit set and passed
        // through updateChangedFlags, not from p_changed.
        MemoryCardScreenKt.memoryCurveContent(this.items, this.onSelect, this.onChanged, p_composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
