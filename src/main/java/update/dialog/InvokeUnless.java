package update.dialog;

public final class InvokeUnless implements l6.a_2 {
    public final boolean keepOpen;
    public final l6.a_2 action;

    public InvokeUnless(boolean keepOpen, l6.a_2 action) {
        this.keepOpen = keepOpen;
        this.action = action;
    }

    @Override // l6.a_2
    public final Object invoke() {
        // With keepOpen true, action never runs through this wrapper.
        if (!this.keepOpen) {
            this.action.invoke();
        }
        return x5.d0_2.a;
    }
}
