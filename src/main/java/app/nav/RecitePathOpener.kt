/*
 * Navigation callback that opens the recite_xmind route with a file URL and a file name as two
 * path segments.
 */
package app.nav

import androidx.navigation.NavHostController
import java.net.URLEncoder

/**
 * 背诵功能路由
 */
class RecitePathOpener(
    val navController: NavHostController,
) : (String, String) -> kotlin.Unit {
    override fun invoke(
        p1: String,
        p2: String,
    ) {
        val fileUrl = p1
        val fileName = p2
        // Encoding keeps slashes in the URL from splitting the route, e.g. "a/b" becomes "a%2Fb".
        // Spaces become "+" here.
        val encoder = URLEncoder.encode(fileUrl, "UTF-8")
        val encoder2 = URLEncoder.encode(fileName, "UTF-8")
        this@RecitePathOpener.navController.navigate("recite_xmind/$encoder/$encoder2")
    }
}
