package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.collect.CollectScreen
import app.navcore.AppNavController
import app.navcore.BackStackEntry

class MemorizeRouteContent(private val navController: AppNavController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: BackStackEntry) {
        // Both the back and profile callbacks only pop the back stack; neither opens a new route.
        CollectScreen(
            onBack = { navController.popBackStack() },
            onProfile = { navController.popBackStack() }
        )
    }
}
