/*
 * Renders the top-bar title text "导图" in AppColors.textColor with AppTextStyles.titleStyle.
 * ReciteScreenLambdas wraps INSTANCE as mindMapTitle under key 186050134, and TopAppBarLambda
 * places that lambda in its TopAppBar as the title.
 */
package app.recite.ui;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.AppColors;
import theme.AppTextStyles;

// 顶栏标题文字“导图”
public final class MindMapTitleLambda implements Function2 {

    /**
     * A single shared instance is enough because the body reads no fields.
     */
    public static final MindMapTitleLambda INSTANCE = new MindMapTitleLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The text is redrawn unless the low two bits of the changed flags equal 2 and the
        // composer permits skipping; in that case the whole group is skipped.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(186050134, intValue, -1,
                        "cn.garsatro.cskg.features.recite.ComposableSingletons$ReciteScreenKt.lambda-1.<anonymous> (ReciteScreen.kt:58)");
            }
            TextKt.Text__4IGK_g("导图", null, AppColors.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTextStyles.titleStyle, composer, 390, 1572864, 65530);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
