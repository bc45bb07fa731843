/*
 * Binds one string to a one-argument callback, producing a no-arg action.
 */
package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeWithText implements Function0 {
    public final Function1 callback;
    public final String text;

    public InvokeWithText(Function1 callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Every call passes the same stored text, and the callback's result is discarded.
        this.callback.invoke(this.text);
        return Unit.INSTANCE;
    }
}
