package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda that recomposes coursePaySheet with the arguments captured at the first call.
 */
public final class CourseBottomBarContent implements l6.p_2 {
    public final CourseLesson $lesson;
    public final CoursePayState $payState;
    public final CourseViewModel $viewModel;
    public final l6.a_2 $onPay;
    public final l6.a_2 $onLogin;
    public final l6.a_2 $onDismiss;
    public final int $$changed;

    public CourseBottomBarContent(CourseLesson lesson, CoursePayState payState, CourseViewModel viewModel, l6.a_2 onPay, l6.a_2 onLogin, l6.a_2 onDismiss, int changed) {
        this.$lesson = lesson;
        this.$payState = payState;
        this.$viewModel = viewModel;
        this.$onPay = onPay;
        this.$onLogin = onLogin;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is ignored. Setting bit 1 forces the restarted call to recompose rather
        // than skip.
        CourseScreenKt.coursePaySheet(this.$lesson, this.$payState, this.$viewModel, this.$onPay, this.$onLogin, this.$onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return x5.d0_2.a;
    }
}
