/*
 * Registers a dialog destination on a NavGraphBuilder. It fills in the parameters marked as
 * defaulted, fetches the e_2 navigator from the builder's provider and builds an f_2 destination
 * around the content. It then copies each named argument into that destination, sets both
 * transitions and adds the built result to the builder's i list.
 */
package app.dialog;

import androidx.compose.runtime.internal.ComposableLambda;

import java.util.List;

import app.nav.NoEnterTransition;
import cn.garsatro.cskg.network.ComposableTransitionLambda;
import kotlin.jvm.functions.Function4;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NamedNavArgument;
import m1.w0_2;
import app.dialog.e_2;
import app.dialog.f_2;

public final class DialogNavigation {
    // Bits of mask0 mark the parameters left at their defaults
    public static void dialog (NavGraphBuilder $this$dialog, String route, List arguments, NoEnterTransition enterTransition, ComposableTransitionLambda exitTransition, ComposableLambda content, int mask0) {
        // Example: mask0 34 has bits 2 and 32 set, so arguments becomes an empty list and
        // enterTransition becomes null, while the passed exitTransition is kept.
        if ((mask0 & 2) != 0) {
            arguments = kotlin.collections.EmptyList.INSTANCE;
        }
        if ((mask0 & 32) != 0) {
            enterTransition = null;
        }
        if ((mask0 & 64) != 0) {
            exitTransition = null;
        }
        var provider = $this$dialog.g;
        var navigator = (e_2) provider.b(w0_2.a_2.a(e_2.class));
        var destination = new f_2(navigator, route, (Function4) content);
        for (var argument : (List<NamedNavArgument>) arguments) {
            destination.d.put(((NamedNavArgument) argument).a, ((NamedNavArgument) argument).b);
        }
        // Either transition may be null here, whether it was passed that way or defaulted by
        // mask0.
        destination.i = enterTransition;
        destination.j = exitTransition;
        $this$dialog.i.add(destination.a());
    }
}
