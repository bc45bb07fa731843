/*
 * Builds the memory card detail screen for the route that MemoryCardDetailNavigator produces,
 * reading the menu id, encoded name, resume flag and task stage from the entry.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.network.request3.MemoryCardDetailScreen
import java.net.URLDecoder

class TaskStageRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContent: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val arguments = backStackEntry.arguments
        val menuId = (arguments?.getString("menuId") ?: "")
        val title = (arguments?.getString("menuName") ?: "")
        // The fallbacks apply only when arguments is null; otherwise getBoolean and getInt decide
        // the value for a missing key.
        val isResuming = (arguments?.getBoolean("isResuming") ?: false)
        val taskStage = (arguments?.getInt("taskStage") ?: 0)
        // Reverses the URLEncoder step in MemoryCardDetailNavigator; an empty name stays empty.
        val menuName = URLDecoder.decode(title, "UTF-8")
        // The screen's exit action pops this entry off the back stack.
        MemoryCardDetailScreen(menuId, menuName, isResuming, taskStage) { navController.popBackStack() }
    }
}
