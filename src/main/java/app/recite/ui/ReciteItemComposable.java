/*
 * Restart block that calls reciteItemView again for the captured item and onClick, using the
 * composer it is given.
 */
package app.recite.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.recite.ReciteItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// 重组时重新调用单个复习项的可组合函数
public final class ReciteItemComposable implements Function2 {

    public final ReciteItem item;
    public final Function0 onClick;
    public final int changedFlags;

    public ReciteItemComposable(ReciteItem reciteItem, Function0 function0, int i) {
        this.item = reciteItem;
        this.onClick = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The incoming changed value is ignored; the captured flags with the lowest bit set pass
        // through updateChangedFlags, so each restart replays the same flags.
        int i = this.changedFlags;
        ReciteScreenKt.reciteItemView(this.item, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
