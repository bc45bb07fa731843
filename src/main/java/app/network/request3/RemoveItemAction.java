/*
 * Deletes one curve node by position. It drops the item at the given index from the items state
 * and renumbers what is left. It then stores the new list back into the state and reports it
 * through onChanged in a coroutine on scope.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RemoveItemAction implements Function1<Integer, Unit> {
    public final CoroutineScope scope;
    public final MutableState items;
    public final Function2 onChanged;
    public RemoveItemAction(CoroutineScope scope, MutableState items, Function2 onChanged) {
        this.scope = scope;
        this.items = items;
        this.onChanged = onChanged;
    }
    @Override
    public final Unit invoke(Integer p1) {
        var index = p1.intValue();
        var iterable$iv = (List) items.getValue();
        var result$iv = new ArrayList();

        // Keep every item except the one at the given index
        var index$iv = 0;
        // An index outside the list, negative or too large, removes nothing, but the list is still
        // renumbered and stored.
        for (var item$iv : iterable$iv) {
            var it = (MemoryCurveNode) item$iv;
            var _flatIndex$iv = index$iv;
            index$iv = index$iv + 1;
            var index$iv1 = _flatIndex$iv;
            // Guards against the position counter wrapping past Integer.MAX_VALUE.
            if (_flatIndex$iv < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }

            if (index$iv1 != index) {
                result$iv.add(item$iv);
            }

        }

        // Renumber the remaining items from 1
        var reindexed = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(result$iv, 10));
        var k = 0;

        for (Object item$iv : result$iv) {
            var position = k + 1;
            if (k < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Each node is copied with "curve-" plus its new position, the position itself, its
            // own duration type, duration value and interval, and the position as text. Example:
            // removing index 1 from [A, B, C] keeps A and C, which become curve-1 at 1 and curve-2
            // at 2.
            reindexed.add(((MemoryCurveNode) item$iv).copy("curve-" + position, position, ((MemoryCurveNode) item$iv).getDurationType(), ((MemoryCurveNode) item$iv).getDurationValue(), ((MemoryCurveNode) item$iv).getInterval(), "" + position + ""));
            k = position;
        }

        // The state is set before the coroutine is launched, so the list given to onChanged is the
        // one readers of items already see.
        items.setValue(reindexed);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) new SettingsSheetTaskAction(onChanged, reindexed));
        return Unit.INSTANCE;
    }
}
