/*
 * Re-invokes CourseScreenKt.coursePaySheet with the lesson, pay state, view model and three
 * callbacks captured when the lambda was built, so Compose can restart that composable with the
 * same arguments. The stored changed mask is used instead of the one passed in.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class CourseBottomBarContent implements kotlin.jvm.functions.Function2 {
    public final CourseLesson $lesson;
    public final CoursePayState $payState;
    public final CourseViewModel $viewModel;
    public final kotlin.jvm.functions.Function0 $onPay;
    public final kotlin.jvm.functions.Function0 $onLogin;
    public final kotlin.jvm.functions.Function0 $onDismiss;
    public final int $$changed;

    public CourseBottomBarContent(CourseLesson lesson, CoursePayState payState, CourseViewModel viewModel, kotlin.jvm.functions.Function0 onPay, kotlin.jvm.functions.Function0 onLogin, kotlin.jvm.functions.Function0 onDismiss, int changed) {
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
        // The incoming Integer is only unboxed and then ignored. The low bit of the stored mask is
        // forced on before updateChangedFlags rewrites it for the restarted call.
        CourseScreenKt.coursePaySheet(this.$lesson, this.$payState, this.$viewModel, this.$onPay, this.$onLogin, this.$onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
