/*
 * Disposal handler for one dialog entry: it passes the entry to navigator.b().b and then removes
 * it from the shared backStack list.
 */
package app.dialog;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import androidx.navigation.NavBackStackEntry;

public final class DialogEntryDisposable implements DisposableEffectResult {
    public final DialogNavigator navigator;
    public final NavBackStackEntry entry;
    public final SnapshotStateList backStack;
    public DialogEntryDisposable(DialogNavigator navigator, NavBackStackEntry entry, SnapshotStateList backStack) {
        this.navigator = navigator;
        this.entry = entry;
        this.backStack = backStack;
    }
    @Override
    public final void dispose() {
        navigator.b().b(entry);
        // Removes only the first equal element; if the entry is no longer in backStack, the list
        // is left unchanged.
        backStack.remove(entry);
    }
}
