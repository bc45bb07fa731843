/*
 * Turns the route's arguments into QuestionScreen parameters: it decodes the menu name, maps the
 * mode string to a PracticeMode and turns unusable optional values into null.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.practice.detail.PracticeMode
import app.practice.detail.QuestionScreen
import java.net.URLDecoder

// 练习详情页路由内容
class PracticeRouteContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val menuId = backStackEntry.arguments?.getString("menuId") ?: ""
        // Bundle.getInt returns 0 for a missing key, so the default of 1 applies only when the
        // entry has no arguments at all.
        val questionType = backStackEntry.arguments?.getInt("questionType") ?: 1
        val menuName = backStackEntry.arguments?.getString("menuName")?.let {
            URLDecoder.decode(it, "UTF-8")
        } ?: ""
        val modeStr = backStackEntry.arguments?.getString("mode")
        // A missing pageSize reads as 0, and takeIf turns it, like any negative value, into null;
        // a blank examBankId likewise becomes null.
        val pageSizeArg = backStackEntry.arguments?.getInt("pageSize")?.takeIf { it > 0 }
        val examBankIdArg = backStackEntry.arguments?.getString("examBankId")?.takeIf { it.isNotBlank() }
        // Only memorize and practice map to a mode; null or any other string gives null.
        val mode = when (modeStr) {
            "memorize" -> PracticeMode.LEARN_EXERCISE
            "practice" -> PracticeMode.DO_EXERCISE
            else -> null
        }
        // The report callback pops this screen before it navigates, so the report takes the
        // question screen's place on the stack.
        QuestionScreen(
            menuId = menuId,
            parentQuestionType = questionType,
            menuName = menuName,
            pageSize = pageSizeArg,
            mode = mode,
            examBankId = examBankIdArg,
            onBack = { navController.popBackStack() },
            onNavigateToReport = { examLogId ->
                navController.popBackStack()
                navController.navigate("report/$examLogId")
            }
        )
    }
}
