/*
 * Draws the share icon of the question top bar, 22 dp and tinted, as a composable body without
 * parameters. The shared instance is wrapped by QuestionTopBarSingletons.shareIconLambda, and
 * invoke emits the icon or skips to the group end, returning Unit either way.
 */
package app.practice.detail;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.ShareKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class QuestionTopBarShareIcon implements Function2 {
    public static final QuestionTopBarShareIcon INSTANCE = new QuestionTopBarShareIcon();

    public QuestionTopBarShareIcon() {
    }

    public Object invoke(Object p1, Object p2) {
       Composer composer = (Composer) p1;


        // The flag object is unboxed through an Integer cast, which throws ClassCastException for
        // other types.
        int $changed2 = (Integer) p2;

        Unit result;

        // The icon is redrawn unless the low two bits are 2 and the composer is skipping.
        if (($changed2 & 3) != 2 || !composer.getSkipping()) {

            // Trace start and end are paired, and both are guarded by the same in-progress check.
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(-578369909, $changed2, -1, "cn.garsatro.cskg.features.practice.Detail.ComposableSingletons$QuestionTopBarKt.lambda-3.<anonymous> (QuestionTopBar.kt:139)");


            // The second argument is the accessibility label for sharing. Size and tint match the
            // sibling top-bar icons.
            IconKt.Icon_ww6aTOc(
                    ShareKt.getShare(Icons.Outlined.INSTANCE),
                    "分享题目",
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
          // When skipping, the group keeps its earlier output and nothing is emitted.
          composer.skipToGroupEnd();
          result = Unit.INSTANCE;
        }
        return result;
    }
}
