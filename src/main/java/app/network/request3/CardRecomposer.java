/*
 * Restart lambda that re-invokes memorySummaryCard with the captured summary. It ignores its own
 * changed argument and instead forces the call by setting the lowest bit of the stored flags
 * before updateChangedFlags.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CardRecomposer implements Function2 {
    public final MemoryStudySummary state;
    public final int changedFlags;

    public CardRecomposer(MemoryStudySummary memoryStudySummary, int i) {
        this.state = memoryStudySummary;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        MemoryCardScreenKt.memorySummaryCard(this.state, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
