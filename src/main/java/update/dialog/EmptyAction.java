/*
 * A Function0 that does nothing and returns Unit on every call.
 */
package update.dialog;

public final class EmptyAction implements kotlin.jvm.functions.Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
