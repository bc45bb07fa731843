/*
 * Composable content for the bookmark star: a filled star when isBookmarked is true and an
 * outlined star border otherwise, drawn at 22 dp. The same flag chooses one of two fixed colors.
 * The flag is captured when the object is built, so a changed bookmark state shows only through a
 * new instance.
 */
package app.practice.detail;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.StarKt;
import androidx.compose.material.icons.outlined.StarBorderKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StarIconContent implements Function2<Composer, Integer, Unit> {
    public final boolean $isBookmarked;

    public StarIconContent(boolean isBookmarked) {
        this.$isBookmarked = isBookmarked;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        // The typed bridge unboxes changed, so a null value throws NullPointerException.
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips the body when the flags show no change and the composer permits it, keeping the
        // earlier output.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1889098348, changed, -1, "cn.garsatro.cskg.features.practice.Detail.QuestionTopBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuestionTopBar.kt:128)");
        }
        boolean isBookmarked = this.$isBookmarked;
        ImageVector star = isBookmarked ? StarKt.getStar(Icons.Filled.INSTANCE) : StarBorderKt.getStarBorder(Icons.Outlined.INSTANCE);
        Modifier modifier = SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(22));
        // Both colors are packed ARGB long values passed to Color.
        long tint = isBookmarked ? ColorKt.Color(4294947584L) : ColorKt.Color(4284900966L);
        // The label string becomes the icon's content description.
        IconKt.Icon_ww6aTOc(star, "收藏", modifier, tint, composer, 432, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
