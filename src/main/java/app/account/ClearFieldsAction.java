/*
 * No-arg action that resets visibleState to false and clears textState in a single call.
 */
package app.account;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFieldsAction implements Function0 {
    public final MutableState visibleState;
    public final MutableState textState;

    public ClearFieldsAction(MutableState visibleState, MutableState textState) {
        this.visibleState = visibleState;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        this.visibleState.setValue((Object)false);
        // The text is reset to null, not to an empty string, so readers of textState see null.
        this.textState.setValue(null);
        return Unit.INSTANCE;
    }
}
