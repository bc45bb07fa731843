/*
 * Re-invokable composable lambda that calls NavBackStackEntryProviderKt.LocalOwnersProvider with
 * the entry, saveable state holder and content captured at construction, so the same call can be
 * repeated with a fresh composer.
 */
package app.dialog;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.saveable.SaveableStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

public final class SaveableDialogContent implements Function2 {
    public final NavBackStackEntry entry;
    public final SaveableStateHolder saveableStateHolder;
    public final Function2 content;
    public final int changedFlags;
    public SaveableDialogContent(NavBackStackEntry entry, SaveableStateHolder saveableStateHolder, Function2 content, int changedFlags) {
        this.entry = entry;
        this.saveableStateHolder = saveableStateHolder;
        this.content = content;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        var p_composer = (androidx.compose.runtime.Composer) p1;
        var p_changed = (Integer) p2;
        // ORs 1 into the captured changedFlags and passes the result through updateChangedFlags
        // instead of forwarding p_changed.
        NavBackStackEntryProviderKt.LocalOwnersProvider(this.entry, this.saveableStateHolder, this.content, p_composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
