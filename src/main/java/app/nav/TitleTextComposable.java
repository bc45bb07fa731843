/*
 * A composable body that draws a bottom-navigation item's icon glyph with IconFontText at 22 sp.
 * It follows the Compose calling convention: the Composer and an int of change flags arrive as its
 * two arguments. The body is skipped when the flags say nothing changed.
 */
package app.nav;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.TextUnitKt;

import app.ui.IconFontText;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/* compiled from: MainActivity.kt */
public final class TitleTextComposable implements Function2 {
    public final BottomNavItem item;

    public TitleTextComposable(BottomNavItem bottomNavItem) {
        this.item = bottomNavItem;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Low two bits equal to 2 mean the inputs are unchanged. If the composer also allows
        // skipping, the whole group is skipped and no icon is emitted again.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-452968349, intValue, -1, "cn.garsatro.cskg.SimpleNavApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:452)");
            }
            BottomNavItem bottomNavItem = this.item;
            // getClass only forces a null check on the item, so a null item throws before any
            // drawing starts.
            bottomNavItem.getClass();
            // The replace group around the icon call keeps its slot position stable across
            // recompositions.
            composer.startReplaceGroup(-1377675614);
            IconFontText.render(bottomNavItem.icon, null, TextUnitKt.getSp(22), 0L, 0, composer, 384, 26);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
