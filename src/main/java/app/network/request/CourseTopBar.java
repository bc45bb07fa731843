/*
 * Builds the top app bar inside a composable slot and emits nothing while $isLoading holds true.
 * The back callback and the $isHidden state go to two remembered composable lambdas that fill the
 * bar's navigation and action slots. Reading $isLoading during composition lets Compose re-run
 * this slot when it changes.
 */
package app.network.request;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.theme.AppColors;

public final class CourseTopBar implements kotlin.jvm.functions.Function2 {
    public final MutableState<Boolean> $isHidden;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onBack;
    public final MutableState<Boolean> $isLoading;

    /**
     * The first state parameter becomes $isLoading and the second becomes $isHidden, the reverse
     * of the field order, so callers must pass them in this order.
     */
    public CourseTopBar(MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, kotlin.jvm.functions.Function0<kotlin.Unit> onBack) {
        this.$isLoading = mutableState;
        this.$onBack = onBack;
        this.$isHidden = mutableState2;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1484588383, changed, -1, "cn.garsatro.cskg.features.course.CourseLessonDetailScreen.<anonymous> (CourseScreen.kt:330)");
            }
            // While loading, no bar is emitted at all, so the slot stays empty instead of showing
            // a placeholder.
            if (!this.$isLoading.getValue().booleanValue()) {
                // rememberComposableLambda keeps each slot lambda across recompositions under its
                // own key. The colors come from topAppBarColors, with AppColors.surface as the
                // first color.
                AppBarKt.TopAppBar_GHTll3U((kotlin.jvm.functions.Function2) CourseComposables.topBarTitle, null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-2074489684, true, new IconButtonLambda(this.$onBack), composer, 54), (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-1744665067, true, new CourseTopBarNavIcon(this.$isHidden), composer, 54), 0.0f, null, TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(AppColors.surface, 0L, 0L, 0L, 0L, composer, TopAppBarDefaults.$stable << 15, 30), null, composer, 3462, 178);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
