package practice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import l6.l_2;
import l6.p_2;

import x5.d0_2;

public final class QuestionListContent implements p_2 {
    public final List items;
    public final l_2 onSelect;
    public final int changed;

    /**
     * Argument order is changed, items, onSelect, which differs from the field order.
     */
    public QuestionListContent(int changed, List items, l_2 onSelect) {
        this.items = items;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Restarts BannerCarousel with the captured list and callback and the original flags with
        // bit 1 added.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        final List list = items;
        final l_2 select = onSelect;
        PracticeScreenKt.BannerCarousel(list, select, composer, updatedChanged);
        return d0_2.a;
    }
}
