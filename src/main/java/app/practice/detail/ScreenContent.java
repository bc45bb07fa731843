/*
 * Restart lambda for FeedbackBottomSheet. When Compose reruns it, it passes the captured title,
 * action and content again, with the captured changed flags after their lowest bit is set and they
 * go through updateChangedFlags.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class ScreenContent implements Function2 {
    public final int $$changed;
    public final Function3 $content;
    public final Function0 $onAction;
    public final String $title;

    /**
     * The last parameter holds the caller's changed flags, stored as $$changed.
     */
    public ScreenContent(String str, Function0 function0, Function3 function3, int shouldExitAfter$0) {
        this.$title = str;
        this.$onAction = function0;
        this.$content = function3;
        this.$$changed = shouldExitAfter$0;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        final Composer composer = (Composer)p0;
        FeedbackBottomSheetKt.FeedbackBottomSheet(this.$title, this.$onAction, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
