/*
 * Draws the outlined center-focus-strong icon, with content description "重置视图", as a composable
 * body. ReciteXMindLambdas wraps INSTANCE as resetIcon under key 828765466, which matches the
 * trace key used here.
 */
package app.recite.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.CenterFocusStrongKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// 重置视图图标
public final class ResetViewIconLambda implements Function2 {

    /**
     * This instance has no fields, so one instance can back the static resetIcon lambda.
     */
    public static final ResetViewIconLambda INSTANCE = new ResetViewIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // It jumps to the group end only when the low two bits of the flags equal 2 and the
        // composer can skip; otherwise the icon is emitted.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(828765466, intValue, -1,
                        "cn.garsatro.cskg.features.recite.ComposableSingletons$ReciteXMindScreenKt.lambda-2.<anonymous> (ReciteXMindScreen.kt:52)");
            }
            IconKt.Icon_ww6aTOc(CenterFocusStrongKt.getCenterFocusStrong(Icons.Outlined.INSTANCE), "重置视图", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
