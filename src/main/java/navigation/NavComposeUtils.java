/*
 * Composable that forwards enabled and content to PredictiveBackHandler inside a restart group. It
 * works out a dirty mask from the caller's bits and the composer's own comparisons, and skips the
 * call when neither argument changed and the composer is skipping. It then registers a
 * NavBackHandlerLambda so the group can restart itself with the original arguments.
 */
package navigation;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.activity.compose.PredictiveBackHandlerKt;

import kotlin.jvm.functions.Function2;

public final class NavComposeUtils {

    @Composable
    public static void predictiveBackHandler(boolean enabled, Function2 content, Composer composer, int changed) {
        int dirty;
        Composer restartComposer = composer.startRestartGroup(1818896922);
        // Mask 6 holds the change state of enabled. When the caller supplies none, the composer
        // compares enabled itself: 4 means changed and 2 means unchanged.
        if ((changed & 6) == 0) {
            if (restartComposer.changed(enabled)) {
                dirty = 4;
            } else {
                dirty = 2;
            }
            dirty |= changed;
        } else {
            dirty = changed;
        }
        // Mask 48 does the same for content, using instance comparison: 32 means changed and 16
        // means unchanged.
        if ((changed & 48) == 0) {
            dirty |= restartComposer.changedInstance(content) ? 32 : 16;
        }
        // Skipping needs dirty & 19 to equal 18, that is 2 (enabled same) plus 16 (content same)
        // with the low bit clear. For example, if enabled changed, dirty holds 4 in place of 2, so
        // 20 & 19 = 16 and the call runs.
        if ((dirty & 19) != 18 || !restartComposer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1818896922, dirty, -1, "androidx.navigation.compose.internal.PredictiveBackHandler (NavComposeUtils.android.kt:30)");
            }
            // dirty & 126 passes on only the bits of the two argument slots, bits 1 to 6.
            PredictiveBackHandlerKt.PredictiveBackHandler(enabled, content, restartComposer, dirty & 126, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // endRestartGroup returns null when the group needs no restart. The lambda stores the
        // caller's changed, not dirty.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new NavBackHandlerLambda(enabled, content, changed));
        }
    }
}
