package update.dialog;

/**
 * Action that does nothing, for callers that require a callback.
 */
public final class EmptyAction implements l6.a_2 {
    @Override // l6.a_2
    public final Object invoke() {
        return x5.d0_2.a;
    }
}
