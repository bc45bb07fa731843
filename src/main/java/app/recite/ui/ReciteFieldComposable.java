/*
 * Restart block that calls reciteXMindScreen again with the captured title, subtitle and onClick,
 * using the composer it is handed.
 */
package app.recite.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// 重组时重新调用 reciteXMindScreen
public final class ReciteFieldComposable implements Function2 {

    public final String title;
    public final String subtitle;
    public final Function0 onClick;
    /**
     * These flags come from the call that created this block, and every restart replays them.
     */
    public final int changedFlags;

    public ReciteFieldComposable(String str, String str2, Function0 function0, int i) {
        this.title = str;
        this.subtitle = str2;
        this.onClick = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The changed argument is read and then discarded; instead, the stored flags with bit 1
        // or-ed in go through updateChangedFlags.
        int i = this.changedFlags;
        ReciteXMindScreenKt.reciteXMindScreen(this.title, this.subtitle, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
