/*
 * Captures the catalog cards, modifier, selection callback and changed mask, and when invoked with
 * a Composer it calls memoryCatalogContent again with exactly those values, in the (Composer, Int)
 * shape Compose uses for a restartable composable.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CardListComposable implements Function2 {
    public final List cards;
    public final Modifier modifier;
    public final Function1 onSelect;
    /**
     * Bitmask describing the arguments of the first call; invoke only reads it and never alters
     * it.
     */
    public final int changedFlags;

    public CardListComposable(List cards, Modifier modifier, Function1 onSelect, int changedFlags) {
        this.cards = cards;
        this.modifier = modifier;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is the force flag in Compose's changed mask, so a stored mask of 6 becomes 7
        // before updateChangedFlags adjusts the per-argument bits.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardScreenKt.memoryCatalogContent(this.cards, this.modifier, this.onSelect, composer, changed);
        return Unit.INSTANCE;
    }
}
