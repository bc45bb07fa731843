/*
 * Makes a dialog visible by setting the shared MutableState to true; this action never sets it
 * back to false.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ShowDialogAction implements Function0 {
    public final MutableState $dialogVisible;

    public ShowDialogAction(MutableState mutableState) {
        this.$dialogVisible = mutableState;
    }

    @Override
    public final Object invoke() {
        this.$dialogVisible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
