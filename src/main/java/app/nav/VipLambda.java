/*
 * Callback chosen by kind. Kind 0 goes to "vip" with SingleTopNavOptions. Kind 1 pops the back
 * stack and clears ExamResultHolder.result. Any other kind runs a wrapped callback.
 */
package app.nav;

import app.exam.realviewmodel.ExamResultHolder;

public final class VipLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object arg;

    public VipLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0:
                SingleTopNavOptions options = new SingleTopNavOptions();
                ((androidx.navigation.NavHostController) arg).navigate("vip", options);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((androidx.navigation.NavHostController) arg).popBackStack();
                ExamResultHolder.result = null;
                return kotlin.Unit.INSTANCE;
            default:
                ((kotlin.jvm.functions.Function0) arg).invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
