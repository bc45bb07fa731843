/*
 * A single Function0 class whose kind chooses what happens to target. Kind 0 sets a MutableState
 * to false, kind 1 sets a MutableState to null, and any other value calls refresh on a
 * MemoryCardViewModel.
 */
package practice;

import androidx.compose.runtime.MutableState;

import app.network.request3.MemoryCardViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SwitchAction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * target's runtime type must match kind, or invoke throws ClassCastException.
     */
    public SwitchAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((MutableState) target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                ((MutableState) target).setValue(null);
                return Unit.INSTANCE;
            default:
                ((MemoryCardViewModel) target).refresh();
                return Unit.INSTANCE;
        }
    }
}
