/*
 * Restart callback that calls PracticeScreenKt.BannerCarousel again with the captured items and
 * onSelect callback and the saved changed bits with the low bit set.
 */
package practice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class TopicListContent implements Function2 {
    public final List items;
    public final Function1 onSelect;
    public final int changed;

    /**
     * Takes changed before items and onSelect, which is not the field order.
     */
    public TopicListContent(int changed, List items, Function1 onSelect) {
        this.items = items;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Built from the stored bits, not from the changedArg passed in.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        final List list = items;
        final Function1 select = onSelect;
        PracticeScreenKt.BannerCarousel(list, select, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
