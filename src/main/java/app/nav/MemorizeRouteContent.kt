package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.collect.CollectScreen
import app.navcore.AppNavController
import app.navcore.BackStackEntry
import java.net.URLEncoder

class MemorizeRouteContent(private val navController: AppNavController) : @Composable (AnimatedContentScope, BackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, it: BackStackEntry) {
        // Back pops the back stack; a chosen menu opens its favourite questions (MenuActionHandler kind
        // 0 does the same, but its file stays out: its kind 1 calls BellaBexViewModel.setOption, which is missing).
        CollectScreen(
            onBack = { navController.popBackStack() },
            onItemSelect = remember(navController) { { name -> navController.navigate("collect_question/" + URLEncoder.encode(name, "UTF-8")) } }
        )
    }
}
