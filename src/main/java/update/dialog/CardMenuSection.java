/*
 * Re-runs TreeMenuItems.fileItem for one CardMenu, passing its stored position, selected, enabled
 * and flag booleans and the action callback. Unlike CardMenuFlags, it carries no MutableState.
 */
package update.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.CardMenu;

public final class CardMenuSection implements kotlin.jvm.functions.Function2 {
    public final CardMenu menu;
    public final int position;
    public final boolean selected;
    public final boolean enabled;
    public final boolean flag;
    public final kotlin.jvm.functions.Function5 onAction;
    /**
     * Flag word recorded at construction; only its adjusted form reaches fileItem.
     */
    public final int changedFlags;

    public CardMenuSection(CardMenu menu, int position, boolean selected, boolean enabled, boolean flag, kotlin.jvm.functions.Function5 onAction, int changedFlags) {
        this.menu = menu;
        this.position = position;
        this.selected = selected;
        this.enabled = enabled;
        this.flag = flag;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Number) changed).intValue();
        // The changed argument is read but unused. fileItem receives changedFlags with bit 0 ORed
        // in and passed through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TreeMenuItems.fileItem(this.menu, this.position, this.selected, this.enabled, this.flag, this.onAction, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
