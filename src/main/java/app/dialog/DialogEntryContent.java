/*
 * Composable lambda body that either skips, or renders destination.content for the captured entry
 * with optional trace events around it.
 */
package app.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.navigation.NavBackStackEntry;

// Draws a dialog destination's content for one back stack entry
public final class DialogEntryContent implements Function2 {
    public final DialogNavigator.DialogDestination destination;
    public final NavBackStackEntry entry;
    public DialogEntryContent(DialogNavigator.DialogDestination destination, NavBackStackEntry entry) {
        this.destination = destination;
        this.entry = entry;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        var p_composer = (Composer) p1;
        var p_changed = ((Number) p2).intValue();
        // Skipping needs the low two bits of p_changed to equal 2 and the composer to allow
        // skipping. For example, p_changed 2 with skipping on jumps to the group end, while
        // p_changed 3 always renders.
        if ((p_changed & 3) == 2 && p_composer.getSkipping()) {
            p_composer.skipToGroupEnd();
        }
        else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-497631156, p_changed, -1, "androidx.navigation.compose.DialogHost.<anonymous>.<anonymous>.<anonymous> (DialogHost.kt:66)");
            }
            // Passes 0 as the content's own changed flags rather than forwarding p_changed.
            destination.content.invoke(entry, p_composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
