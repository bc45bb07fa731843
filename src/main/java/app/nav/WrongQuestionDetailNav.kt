/*
 * Opens a wrong-question detail page; the route carries only the URL-encoded menu name, while
 * menuId, menuIndex and collectCount are not passed on.
 */
package app.nav

import app.navcore.AppNavController
import java.net.URLEncoder

class WrongQuestionDetailNav(private val navController: AppNavController) : (
    String,
    Int,
    String,
    Int,
) -> Unit {
    override fun invoke(menuId: String, menuIndex: Int, menuName: String, collectCount: Int) {
        val encoded = URLEncoder.encode(menuName, "UTF-8")
        navController.navigate("wrong_question_detail/$encoded")
    }
}
