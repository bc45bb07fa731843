package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.bellabex.generate.BellaBexScreen
import app.navcore.AppNavController
import app.navcore.BackStackEntry

class PhenomenonRouteContent(private val navController: AppNavController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: BackStackEntry) {
        // The login callback does nothing, so a login request from this screen is ignored.
        BellaBexScreen(
            onBack = { navController.popBackStack() },
            onNavigateToLogin = { }
        )
    }
}
