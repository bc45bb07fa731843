/*
 * Callback chosen by kind. Kind 0 pops the back stack and then clears the static
 * ExamResultHolder.result. Any other kind inverts a Boolean state.
 */
package app.nav;

import androidx.compose.runtime.MutableState;

import app.exam.realviewmodel.ExamResultHolder;

public final class ToggleLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object arg;

    public ToggleLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((androidx.navigation.NavHostController) arg).popBackStack();
                ExamResultHolder.result = null;
                return kotlin.Unit.INSTANCE;
            default:
                MutableState<Boolean> state = (MutableState<Boolean>) arg;
                // The value is read and then written back inverted, so false becomes true. A null
                // value would throw NullPointerException when it is unboxed.
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return kotlin.Unit.INSTANCE;
        }
    }
}
