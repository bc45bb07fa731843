package app.network.request3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CurveListUpdater implements Function2 {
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
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        int intValue2 = ((Number) obj2).intValue();
        int position = this.startIndex + 1;
        MemoryCurveNode memoryCurveNode = new MemoryCurveNode(position, intValue2, intValue, androidx.compose.ui.text.a_2.b(position, "curve-"), intValue + (intValue2 != 1 ? intValue2 != 2 ? intValue2 != 3 ? intValue2 != 4 ? intValue2 != 5 ? "" : "" : "" : "" : "" : ""), androidx.compose.foundation.lazy.grid.a_2.a(position, "", ""));
        ArrayList arrayList = kotlin.collections.CollectionsKt.toMutableList((List) this.curveState.getValue());
        int i = this.startIndex;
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
            if (i2 < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            MemoryCurveNode memoryCurveNode2 = (MemoryCurveNode) next;
            arrayList2.add(MemoryCurveNode.copyWithIndex(memoryCurveNode2, androidx.compose.ui.text.a_2.b(i3, "curve-"), i3, androidx.compose.foundation.lazy.grid.a_2.a(i3, "", "")));
            i2 = i3;
        }
        this.curveState.setValue(arrayList2);
        kotlinx.coroutines.BuildersKt.launch$default(this.scope, null, null, new SettingsSheetRemoveAction(this.onChanged, arrayList2, null), 3, null);
        this.pendingState.setValue(null);
        return Unit.INSTANCE;
    }
}
