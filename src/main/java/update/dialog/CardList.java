/*
 * Re-renders TreeMenuItems.treeMenuView through a Function2 that takes a Composer. It passes the
 * list, callback, selection flag, tag set and modifier captured at construction, plus two int flag
 * words.
 */
package update.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Set;

public final class CardList implements kotlin.jvm.functions.Function2 {
    /**
     * Passed by reference on every call, so changes made to this list between calls are seen by
     * treeMenuView.
     */
    public final List items;
    public final kotlin.jvm.functions.Function5 onAction;
    public final boolean selected;
    public final Set tags;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;

    public CardList(List items, kotlin.jvm.functions.Function5 onAction, boolean selected, Set tags, Modifier modifier, int changedFlags, int changedFlags2) {
        this.items = items;
        this.onAction = onAction;
        this.selected = selected;
        this.tags = tags;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Number) changed).intValue();
        // The int argument above is read and discarded. The stored changedFlags, with bit 0 forced
        // on by the OR, go through updateChangedFlags, while changedFlags2 reaches treeMenuView
        // unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TreeMenuItems.treeMenuView(this.items, this.onAction, this.selected, this.tags, this.modifier, composer, updateChangedFlags, this.changedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
