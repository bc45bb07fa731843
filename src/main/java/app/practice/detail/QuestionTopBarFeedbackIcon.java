/*
 * Draws the feedback icon of the question top bar, 22 dp and tinted, as a composable body with no
 * parameters. The shared instance backs QuestionTopBarSingletons.feedbackIconLambda, and invoke
 * either emits the icon or skips to the group end, returning Unit in both cases.
 */
package app.practice.detail;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.FeedbackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class QuestionTopBarFeedbackIcon implements Function2 {
    public static final QuestionTopBarFeedbackIcon INSTANCE = new QuestionTopBarFeedbackIcon();

    public QuestionTopBarFeedbackIcon() {
    }

    public Object invoke(Object p1, Object p2) {
       Composer composer = (Composer) p1;


        // The flag object is cast to Integer and unboxed. Any other type throws ClassCastException
        // before anything is drawn.
        int $changed2 = (Integer) p2;

        Unit result;

        // When the low two bits are 2 and the composer is skipping, no input changed, so the else
        // branch reuses the earlier output.
        if (($changed2 & 3) != 2 || !composer.getSkipping()) {

            // Tracing is opt-in, and this key matches the one the singleton lambda is created
            // with.
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(61599309, $changed2, -1, "cn.garsatro.cskg.features.practice.Detail.ComposableSingletons$QuestionTopBarKt.lambda-2.<anonymous> (QuestionTopBar.kt:117)");


            // The second argument labels the icon for accessibility. Size and tint match the
            // edit-note, share and grid icons.
            IconKt.Icon_ww6aTOc(
                    FeedbackKt.getFeedback(Icons.Outlined.INSTANCE),
                    "问题反馈",
                    SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22)),
                    ColorKt.Color(4284900966L),
                    composer,
                    3504,
                    0
            );


            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd();


            result = Unit.INSTANCE;

        } else {
          // Jumping to the group end leaves the icon drawn previously in place.
          composer.skipToGroupEnd();
          result = Unit.INSTANCE;
        }
        return result;
    }
}
