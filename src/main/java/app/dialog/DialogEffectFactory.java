/*
 * Gives a DisposableEffect its disposal handler. Each invoke returns a new DialogEntriesDisposable
 * that shares the entries state and navigator captured at construction, so nothing is read from
 * the state until disposal.
 */
package app.dialog;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;
import app.dialog.e_2;

public final class DialogEffectFactory implements Function1 {
    public final State entries;
    public final e_2 navigator;
    public DialogEffectFactory(State entries, e_2 navigator) {
        this.entries = entries;
        this.navigator = navigator;
    }
    @Override
    public final Object invoke(Object p1) {
        var $this$DisposableEffect = (DisposableEffectScope) p1;
        return new DialogEntriesDisposable(entries, navigator);
    }
}
