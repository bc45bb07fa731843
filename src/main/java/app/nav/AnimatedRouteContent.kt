/*
 * Renders VipScreen as a navigation destination and wires the system back button and the screen's
 * callbacks to handler objects built from the NavHostController and AppViewModel. Each handler is
 * remembered with the objects it captures as keys, so recomposition reuses the same instance until
 * navController or actions change.
 */
package app.nav

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.deeplink.AppViewModel
import app.network.request4.VipScreen

class AnimatedRouteContent(
    private val navController: NavHostController,
    private val actions: AppViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val onNavigate = remember(actions, navController) { StateResetLambda(0, actions, navController) }
        // The same handler also serves the system back gesture while this destination is composed.
        BackHandler(onBack = onNavigate)
        val onBack = remember(actions, navController) { ClearDialogLambda(navController, actions) }
        val onContactClick = remember(navController, actions) { DismissLambda(0, navController, actions) }
        // Passed to VipScreen as onDismiss. It clears actions.pending.
        val onRefreshBalance = remember(actions) { CancelPendingRef(actions) }
        VipScreen(
            onBack = onBack,
            onPrevious = onContactClick,
            onDismiss = onRefreshBalance,
        )
    }
}
