/*
 * Shows the answer history and maps its clicks to routes: report/{id} for a finished log and
 * continue/{id}/{name} for one to resume.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.answer.HistoryScreen
import java.net.URLEncoder

/** Answer history (练习 / 试卷 tabs): a finished log opens its report, an unfinished one is continued. */
class MainTabsRoute(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // initialTab falls back to 0 when the entry has no arguments. The name is URL-encoded so
        // that a space or slash in it cannot split the route; for example, "a b" becomes "a+b" and
        // "/" becomes "%2F".
        HistoryScreen(
            onBack = { navController.popBackStack() },
            initialPage = p2.arguments?.getInt("initialTab") ?: 0,
            onItemClick = { id -> navController.navigate("report/$id") },
            onAnswerSelected = { id, name -> navController.navigate("continue/$id/${URLEncoder.encode(name, "UTF-8")}") },
        )
    }
}
