package app.network.request;

import androidx.compose.runtime.MutableState;

/**
 * Variant 0 needs a MutableState to set true. Any other variant needs a callback to invoke.
 */
public final class ShowFlagAction implements l6.a_2 {
    public final int variant;
    public final Object target;

    public ShowFlagAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                CourseScreenKt.setBooleanState((MutableState) this.target, true);
                return x5.d0_2.a;
            default: {
                ((l6.a_2) this.target).invoke();
                return x5.d0_2.a;
            }
        }
    }
}
