/*
 * Composable body for the course screen's top bar. It builds a Material 3 TopAppBar from the
 * shared title lambda, action content remembered from a TopBarContent instance, and colors whose
 * container uses AppColors.primary.
 */
package app.network.request;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.theme.AppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * 课程页的顶部栏。
 */
public final class CourseTopBarLambda implements Function2 {
    public CourseTopBarLambda() {
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        Composer composer2 = (Composer) composer;
        int changed = ((Number) changedFlags).intValue();
        // The whole body is skipped when the change flags allow it and the composer is in skipping
        // mode, so the bar is not emitted again needlessly.
        if ((changed & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            // Trace start and end calls are paired, and both are made only while a composition
            // trace is running.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1246037866, changed, -1, "cn.garsatro.cskg.features.course.CourseScreen.<anonymous> (CourseScreen.kt:147)");
            }
            AppBarKt.TopAppBar_GHTll3U((Function2) CourseComposables.topBarTitleLambda, null, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-1502301863, true, new TopBarContent(), composer2, 54),
                    0.0f, null,
                    TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(AppColors.primary, 0L, 0L, 0L, 0L, composer2,
                    TopAppBarDefaults.$stable << 15, 30), null, composer2, 3078, 182);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
