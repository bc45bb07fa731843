/*
 * Runs the wrapped action only when keepOpen is false; with keepOpen true, every invoke is a no-op
 * returning Unit.
 */
package update.dialog;

public final class InvokeUnless implements kotlin.jvm.functions.Function0 {
    public final boolean keepOpen;
    public final kotlin.jvm.functions.Function0 action;

    public InvokeUnless(boolean keepOpen, kotlin.jvm.functions.Function0 action) {
        this.keepOpen = keepOpen;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (!this.keepOpen) {
            this.action.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
