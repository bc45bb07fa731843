package app.dialog;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import m1.r_2;

public final class DialogEntryDisposable implements DisposableEffectResult {
    public final DialogNavigator navigator;
    public final r_2 entry;
    public final SnapshotStateList backStack;
    public DialogEntryDisposable(DialogNavigator navigator, r_2 entry, SnapshotStateList backStack) {
        this.navigator = navigator;
        this.entry = entry;
        this.backStack = backStack;
    }
    @Override
    public final void dispose() {
        navigator.b().b(entry);
        backStack.remove(entry);
    }
}
