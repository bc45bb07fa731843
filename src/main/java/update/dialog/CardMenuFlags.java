/*
 * Re-runs TreeMenuItems.folderItem for a single CardMenu. It passes the position, selection,
 * shared expanded state, enabled flag, extra boolean flag and action callback stored when the
 * object was made.
 */
package update.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.CardMenu;

public final class CardMenuFlags implements kotlin.jvm.functions.Function2 {
    public final CardMenu menu;
    public final int position;
    public final boolean selected;
    /**
     * Shared by reference with folderItem on each call, so the expanded value persists between
     * calls.
     */
    public final MutableState expanded;
    public final boolean enabled;
    public final boolean flag;
    public final kotlin.jvm.functions.Function5 onAction;
    public final int changedFlags;

    public CardMenuFlags(CardMenu menu, int position, boolean selected, MutableState expanded, boolean enabled, boolean flag, kotlin.jvm.functions.Function5 onAction, int changedFlags) {
        this.menu = menu;
        this.position = position;
        this.selected = selected;
        this.expanded = expanded;
        this.enabled = enabled;
        this.flag = flag;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Number) changed).intValue();
        // Ignores the incoming int and derives the flags from changedFlags with its lowest bit
        // set, run through updateChangedFlags before folderItem sees them.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TreeMenuItems.folderItem(this.menu, this.position, this.selected, this.expanded, this.enabled, this.flag, this.onAction, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
