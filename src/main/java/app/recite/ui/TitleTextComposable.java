/*
 * Composable body that shows the captured text on a single line, with no color or style passed in.
 * One instance is built for each title string.
 */
package app.recite.ui;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// 单行标题文字
public final class TitleTextComposable implements Function2 {

    /**
     * The text is fixed at construction, so showing a different string needs a new instance.
     */
    public final String text;

    public TitleTextComposable(String str) {
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1245945068, intValue, -1,
                        "cn.garsatro.cskg.features.recite.ReciteXMindScreen.<anonymous>.<anonymous> (ReciteXMindScreen.kt:34)");
            }
            // The 1 is the maxLines argument, so longer text is limited to one line; the other
            // optional arguments are passed as null or zero.
            TextKt.Text__4IGK_g(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 0, 3072, 122878);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
