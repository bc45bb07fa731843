/*
 * Draws the auto-mirrored filled back-arrow icon, with content description "返回", as a composable
 * body. ReciteXMindLambdas wraps the shared INSTANCE as backIcon under key -2143670261, the same
 * key the trace event here uses, and ClickOnceIconButton hands that lambda to IconButton as its
 * icon.
 */
package app.recite.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// 返回箭头图标
public final class BackArrowIconLambda implements Function2 {

    /**
     * Holds no state, so this one instance can back the static backIcon lambda.
     */
    public static final BackArrowIconLambda INSTANCE = new BackArrowIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The group is skipped only when the low two bits of the changed flags equal 2 and the
        // composer allows skipping; any other combination draws the icon.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2143670261, intValue, -1,
                        "cn.garsatro.cskg.features.recite.ComposableSingletons$ReciteXMindScreenKt.lambda-1.<anonymous> (ReciteXMindScreen.kt:44)");
            }
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "返回", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
