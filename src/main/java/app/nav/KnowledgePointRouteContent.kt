package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.navcore.AppNavController
import app.navcore.BackStackEntry
import app.recite.ui.ReciteXMindScreen
import java.net.URLDecoder

// 知识点路由内容
class KnowledgePointRouteContent(private val navController: AppNavController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: BackStackEntry) {
        val urlRaw = backStackEntry.impl.arguments()?.getString("url") ?: ""
        val titleRaw = backStackEntry.impl.arguments()?.getString("title") ?: "知识点"
        
        // Both values are decoded, including the default title, so "+" becomes a space. A
        // malformed escape such as a trailing "%" makes URLDecoder throw.
        val url = URLDecoder.decode(urlRaw, "UTF-8")
        val title = URLDecoder.decode(titleRaw, "UTF-8")
        
        ReciteXMindScreen(
            startUrl = url,
            title = title,
            onBack = { navController.popBackStack() }
        )
    }
}
