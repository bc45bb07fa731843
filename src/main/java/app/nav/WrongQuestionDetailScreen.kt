package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.practice.detail.PracticeMode
import app.practice.detail.QuestionScreen
import app.report.ui.sharedQuestionExtras
import app.report.ui.sharedQuestionList
import java.net.URLDecoder

internal class WrongQuestionDetailScreen(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val menuName = entry.arguments?.getString("menuName") ?: "我的错题"
        
        // The name is decoded from URL encoding. A malformed escape throws
        // IllegalArgumentException.
        val decodedName = URLDecoder.decode(menuName, "UTF-8")
        // This is read once and kept across recompositions, so later changes to the shared list
        // are not picked up.
        val questions = remember { sharedQuestionList }
        val questionExtras = remember { sharedQuestionExtras }
        if (questions != null) {
            QuestionScreen(config = questions, subjectName = decodedName, onBack = questionExtras, mode = PracticeMode.LEARN_EXERCISE, isWrongQuestion = true, onFinish = { navController.navigateUp() })
        } else {
            // Nothing to show, so leave the screen.
            LaunchedEffect(Unit) {
                // Inside LaunchedEffect this runs once instead of on every recomposition.
                navController.navigateUp()
            }
        }
    }
}
