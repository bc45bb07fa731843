/*
 * Takes a duration value and a duration type, builds a curve node for slot startIndex, and writes
 * it into a copy of the list in curveState. Every node is then renumbered by its list position.
 * The new list is set into curveState, and a coroutine hands it to onChanged through
 * SettingsSheetRemoveAction. Finally pendingState is cleared to null.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CurveListUpdater implements Function2<Integer, Integer, Unit> {
    public final int startIndex;
    public final CoroutineScope scope;
    public final MutableState curveState;
    public final Function2 onChanged;
    public final MutableState pendingState;

    public CurveListUpdater(int i, CoroutineScope coroutineScope, MutableState mutableState, Function2 function2, MutableState mutableState2) {
        this.startIndex = i;
        this.scope = coroutineScope;
        this.curveState = mutableState;
        this.onChanged = function2;
        this.pendingState = mutableState2;
    }

    @Override
    public final Unit invoke(Integer obj, Integer obj2) {
        int intValue = obj.intValue();
        int intValue2 = obj2.intValue();
        int position = this.startIndex + 1;
        // Position is one-based: startIndex 2 gives the id curve-3 and position 3. The first
        // argument is the duration value and the second the type; the interval text starts with
        // the value.
        MemoryCurveNode memoryCurveNode = new MemoryCurveNode("curve-" + position, position, intValue2, intValue, intValue + (intValue2 != 1 ? intValue2 != 2 ? intValue2 != 3 ? intValue2 != 4 ? intValue2 != 5 ? "" : "" : "" : "" : "" : ""), "" + position + "");
        // The edit goes into a new mutable list, so the list still held by curveState is not
        // changed before the new one is set.
        List arrayList = kotlin.collections.CollectionsKt.toMutableList((List) this.curveState.getValue());
        int i = this.startIndex;
        // An index at or past the end appends. For example, startIndex 5 on a list of 3 builds a
        // node with position 6, adds it at index 3, and the renumbering below gives it position 4.
        if (i >= arrayList.size()) {
            arrayList.add(memoryCurveNode);
        } else {
            arrayList.set(i, memoryCurveNode);
        }
        // Renumber every node by its position in the list
        ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i3 = i2 + 1;
            // Guards against the counter wrapping negative once it passes Integer.MAX_VALUE.
            if (i2 < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            MemoryCurveNode memoryCurveNode2 = (MemoryCurveNode) next;
            arrayList2.add(memoryCurveNode2.copy("curve-" + i3, i3, memoryCurveNode2.getDurationType(), memoryCurveNode2.getDurationValue(), memoryCurveNode2.getInterval(), "" + i3 + ""));
            i2 = i3;
        }
        // The new list is published before the coroutine is launched, so the UI shows the edit
        // even before onChanged runs.
        this.curveState.setValue(arrayList2);
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) new SettingsSheetRemoveAction(this.onChanged, arrayList2));
        this.pendingState.setValue(null);
        return Unit.INSTANCE;
    }
}
