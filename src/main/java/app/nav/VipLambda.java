package app.nav;

import app.exam.realviewmodel.ExamResultHolder;

public final class VipLambda implements l6.a_2 {
    public final int kind;
    public final Object arg;

    public VipLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // A new options object for each navigation to "vip", so nothing carries over.
                NavigateFlagOptions options = new NavigateFlagOptions();
                ((m1.n0_2) arg).a("vip", options);
                return x5.d0_2.a;
            case 1:
                ((m1.n0_2) arg).c();
                // The stored exam result is dropped only after the navController call returns.
                ExamResultHolder.result = null;
                return x5.d0_2.a;
            default:
                ((l6.a_2) arg).invoke();
                return x5.d0_2.a;
        }
    }
}
