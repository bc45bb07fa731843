/*
 * On disposal, walks the current value of the entries state and passes each NavBackStackEntry to
 * navigator.b().b, in list order.
 */
package app.dialog;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.State;

import androidx.navigation.NavBackStackEntry;
import app.dialog.e_2;

public final class DialogEntriesDisposable implements DisposableEffectResult {
    public final State entries;
    public final e_2 navigator;
    public DialogEntriesDisposable(State entries, e_2 navigator) {
        this.entries = entries;
        this.navigator = navigator;
    }
    @Override
    public final void dispose() {
        // The state is read when dispose runs, not when this object is built, so entries added in
        // between are included. An empty list does nothing, and a value that is not an Iterable
        // fails the cast.
        var $this$forEach$iv = (Iterable) entries.getValue();
        for (var element$iv : $this$forEach$iv) {
            var entry = (NavBackStackEntry) element$iv;
            navigator.b().b(entry);
        }
    }
}
