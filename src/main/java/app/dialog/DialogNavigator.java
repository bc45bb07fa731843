/*
 * Navigator registered under the name "dialog" whose destinations carry composable content and
 * dialog properties. New destinations get the default content c_2.a_5. A push hands each new entry
 * to b().f in order. A pop first calls b().d, then hands every entry above the popped one in
 * b().f.c to b().b.
 */
package app.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.window.DialogProperties;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import androidx.navigation.NavDestination;
import androidx.navigation.FloatingWindow;
import androidx.navigation.NavOptions;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigator;
import app.dialog.c_2;

@Navigator.Name("dialog")
@StabilityInferred(parameters = 0)
public final class DialogNavigator extends Navigator {
    public DialogNavigator() {
        super(0);
    }

    @Override
    public final NavDestination a() {
        return new DialogDestination(this, c_2.a_5);
    }

    @Override
    public final void d(List entries, NavOptions options) {
        // Entries are forwarded one at a time in list order.
        for (var entry : (List<NavBackStackEntry>) entries)
            b().f(entry);
    }

    @Override
    public final void e(NavBackStackEntry popUpTo, boolean savedState) {
        b().d(popUpTo, savedState);
        // The position is looked up after b().d has run. If popUpTo is not in the list, indexOf
        // gives -1 and the loop below hands every entry to b().b.
        var targetIndex = kotlin.collections.CollectionsKt.indexOf((Iterable) b().f.c.getValue(), popUpTo);

        // Every entry above the popped one is handed back to the state
        var index = 0;
        for (var next : (Iterable) b().f.c.getValue()) {
            var nextIndex = index + 1;
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }

            var entry = (NavBackStackEntry) next;

            // Example: with entries [A, B, C] and popUpTo B, targetIndex is 1, so only C, at index
            // 2, is passed on.
            if (index > targetIndex) {
                b().b(entry);
            }
            index = nextIndex;
        }
    }

    @StabilityInferred(parameters = 0)
    public static final class DialogDestination extends NavDestination implements FloatingWindow {
        public final DialogProperties dialogProperties;

        /**
         * Receives the entry, the composer and changed flags; DialogEntryContent calls it with 0
         * as the flags.
         */
        public final Function3<NavBackStackEntry, Composer, Integer, Unit> content;
        public DialogDestination(DialogNavigator navigator, Function3 content) {
            super(navigator);
            // The mask 7 marks all three boolean arguments as defaulted, so DialogProperties keeps
            // its own defaults rather than the false values shown.
            this.dialogProperties = new DialogProperties(false, false, false, 7, null);
            this.content = content;
        }

        // Always throws
        public DialogDestination() {
            super((DialogNavigator) null);
            throw null;
        }
    }
}
