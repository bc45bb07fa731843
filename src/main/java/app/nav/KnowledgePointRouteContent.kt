/*
 * Reads the url and title arguments, URL-decodes both as UTF-8 and shows them in the XMind recite
 * screen, whose back action pops the back stack.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.recite.ui.ReciteXMindScreen
import java.net.URLDecoder

// 知识点路由内容
class KnowledgePointRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing url becomes an empty string and stays empty after decoding; a missing title
        // falls back to a fixed default before decoding.
        val urlRaw = backStackEntry.arguments?.getString("url") ?: ""
        val titleRaw = backStackEntry.arguments?.getString("title") ?: "知识点"
        
        val url = URLDecoder.decode(urlRaw, "UTF-8")
        val title = URLDecoder.decode(titleRaw, "UTF-8")
        
        ReciteXMindScreen(
            startUrl = url,
            title = title,
            onBack = { navController.popBackStack() }
        )
    }
}
