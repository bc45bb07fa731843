/*
 * Opens the question route for a menu; only the name is URL-encoded, while the id and count go in
 * raw.
 */
package app.nav

import java.net.URLEncoder

class QuestionRouteNavigator(private val navController: AppNavController) : (String, Int, String) -> Unit {
    override fun invoke(menuId: String, collectCount: Int, menuName: String) {
        val encoded = URLEncoder.encode(menuName, "UTF-8")
        navController.navigate("question/$menuId/$collectCount/$encoded")
    }
}
