/*
 * Variant 0 sets the target MutableState to true. Any other variant treats target as a
 * zero-argument function and invokes it.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

public final class ShowFlagAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Object target;

    /**
     * The constructor takes target first and variant second. A target of the wrong type for its
     * variant throws ClassCastException on invoke.
     */
    public ShowFlagAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((MutableState) this.target).setValue(true);
                return kotlin.Unit.INSTANCE;
            default: {
                ((kotlin.jvm.functions.Function0) this.target).invoke();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
