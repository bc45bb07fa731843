/*
 * Re-runs TreeMenuItems.treeNodeItem for one CardMenu. It passes the position, selection and
 * enabled flags, the shared expanded state, the tag set and the action callback captured at
 * construction.
 */
package update.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.CardMenu;

import java.util.Set;

public final class CardMenuContent implements kotlin.jvm.functions.Function2 {
    public final CardMenu menu;
    public final int position;
    public final boolean selected;
    /**
     * The same MutableState object is handed to treeNodeItem on every call, so an expansion
     * written during one call is seen by the next.
     */
    public final MutableState expanded;
    public final boolean enabled;
    public final Set tags;
    public final kotlin.jvm.functions.Function5 onAction;
    public final int changedFlags;

    public CardMenuContent(CardMenu menu, int position, boolean selected, MutableState expanded, boolean enabled, Set tags, kotlin.jvm.functions.Function5 onAction, int changedFlags) {
        this.menu = menu;
        this.position = position;
        this.selected = selected;
        this.expanded = expanded;
        this.enabled = enabled;
        this.tags = tags;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Number) changed).intValue();
        // The Composer's own changed int is read and ignored. The stored flags get bit 0 set
        // before updateChangedFlags adjusts them.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TreeMenuItems.treeNodeItem(this.menu, this.position, this.selected, this.expanded, this.enabled, this.tags, this.onAction, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
