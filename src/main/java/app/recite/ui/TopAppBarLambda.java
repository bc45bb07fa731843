/*
 * Builds the recite screen's TopAppBar with mindMapTitle as its title and a container color read
 * from the background of the current MaterialTheme color scheme. ReciteScreenLambdas wraps
 * INSTANCE as topAppBarLambda under key -1713287534, the same key traced here.
 */
package app.recite.ui;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// 顶栏：背景色取自主题的 background
public final class TopAppBarLambda implements Function2 {

    public static final TopAppBarLambda INSTANCE = new TopAppBarLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The whole group is skipped only when the low flag bits read 2 and the composer can skip.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1713287534, intValue, -1,
                        "cn.garsatro.cskg.features.recite.ComposableSingletons$ReciteScreenKt.lambda-2.<anonymous> (ReciteScreen.kt:56)");
            }
            // The theme background is read on each pass that reaches this line, so a theme change
            // reaches the bar; only the first color argument comes from the theme, and the other
            // four are passed as 0L.
            AppBarKt.TopAppBar_GHTll3U((Function2) ReciteScreenLambdas.mindMapTitle, null, null, null, 0.0f, null, TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getBackground_0d7_KjU(), 0L, 0L, 0L, 0L, composer, TopAppBarDefaults.$stable << 15, 30), null, composer, 6, 190);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
