package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.practice.detail.PracticeMode
import app.practice.detail.QuestionScreen
import app.report.ui.EmptyListDefaults
import java.net.URLDecoder

class ExerciseRoute(val navController: androidx.navigation.NavHostController) : @Composable (AnimatedContentScope, androidx.navigation.NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContent: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry) {
        val title = (backStackEntry.arguments?.getString("menuName") ?: "配套练习")
        // Decoding turns "+" into a space and "%xx" into characters, e.g. "A%2FB" becomes "A/B"; a
        // malformed escape throws IllegalArgumentException.
        val menuName = URLDecoder.decode(title, "UTF-8")
        // The lists are remembered once, so they survive the holder being cleared on the way out.
        val list = remember { EmptyListDefaults.questions }
        val extraList = remember { EmptyListDefaults.extraQuestions }
        // With no remembered list nothing is drawn for this entry.
        if (list != null) {
            // Back pops and clears the held questions; the offline report ("local_course_practice")
            // replaces this screen.
            QuestionScreen(
                menuName = menuName,
                questions = list,
                materials = extraList,
                mode = PracticeMode.DO_EXERCISE,
                onBack = remember(navController) { ClearQuestionsLambda(navController, 0) },
                onNavigateToReport = remember(navController) { ReportNavigator(navController) },
            )
        }
    }
}
