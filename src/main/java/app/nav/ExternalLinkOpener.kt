/*
 * Opens a URL with an ACTION_VIEW intent from the nav controller's context; any exception from
 * starting it, such as no app handling the link, shows a short failure toast instead.
 */
package app.nav

import androidx.navigation.NavHostController

internal class ExternalLinkOpener(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(url: String) {
        try {
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).let { navController.context.startActivity(it) }
        } catch (_: Exception) {
            android.widget.Toast.makeText(navController.context, "无法打开该链接", android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}
