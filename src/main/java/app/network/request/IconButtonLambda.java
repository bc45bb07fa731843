/*
 * Composable content that draws a Material 3 IconButton from the shared icon lambda and the click
 * callback captured at construction.
 */
package app.network.request;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * 课程详情页中的图标按钮。
 */
public final class IconButtonLambda implements Function2 {
    public final Function0<Unit> onClick;

    public IconButtonLambda(Function0<Unit> onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        Composer composer2 = (Composer) composer;
        int changed = ((Number) changedFlags).intValue();
        // When the change flags allow it and the composer is skipping, the button is not emitted
        // again and its group is skipped.
        if ((changed & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2074489684, changed, -1, "cn.garsatro.cskg.features.course.CourseLessonDetailScreen.<anonymous>.<anonymous> (CourseScreen.kt:333)");
            }
            ComposableLambda iconLambda = CourseComposables.iconLambda;
            // Only onClick and the icon content are supplied. The remaining IconButton parameters
            // are passed as null or false and left to the library's defaults.
            IconButtonKt.IconButton(this.onClick, null, false, null, null, (Function2) iconLambda, composer2, 196608, 30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
