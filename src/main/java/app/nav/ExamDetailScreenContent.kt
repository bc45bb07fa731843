/*
 * Renders the exam question screen for a back stack entry from one of two sources. When
 * ExamResultHolder already has a result, its questions, materials and log id feed QuestionScreen
 * directly. Otherwise QuestionScreen gets only the examLogId and examName route arguments. Both
 * report navigators pop this entry before opening the report.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.exam.realviewmodel.ExamResultHolder
import app.practice.detail.QuestionScreen
import app.practice.detail.PracticeMode
import java.net.URLDecoder

class ExamDetailScreenContent(
    val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> kotlin.Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val args = backStackEntry.arguments
        // Exam data handed over in memory is read once per composition entry
        val preloaded = remember { ExamResultHolder.result }
        if (preloaded != null) {
            // listOfNotNull gives a one-element list, or an empty list when lazyState is null.
            val lazyList = listOfNotNull(preloaded.lazyState)
            QuestionScreen(
                menuName = preloaded.name,
                questions = preloaded.questionList,
                materials = preloaded.materialsList,
                userExamId = preloaded.userExamLogId,
                mode = PracticeMode.DO_EXERCISE,
                extraInfos = lazyList,
                onBack = remember(navController) { VipLambda(navController, 1) },
                onNavigateToReport = ReportLogNavigator(navController),
            )
        } else {
            // A missing argument or bundle gives an empty log id instead of failing.
            val logId = args?.getString("examLogId") ?: ""
            // The name comes URL-encoded from the route and is decoded below. A fixed default
            // title is used when the argument is absent.
            val encoder = args?.getString("examName") ?: "继续答题"
            QuestionScreen(
                menuName = URLDecoder.decode(encoder, "UTF-8"),
                logId = logId,
                onBack = { navController.popBackStack() },
                onNavigateToReport = ReportNavigator(navController),
            )
        }
    }
}
