/*
 * Composable destination for wrong-question details: it reads and URL-decodes the menuName
 * argument, then shows QuestionScreen in LEARN_EXERCISE mode flagged as wrong questions, using the
 * question lists held in EmptyListDefaults; when there are none it navigates back up.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.practice.detail.PracticeMode
import app.practice.detail.QuestionScreen
import app.report.ui.EmptyListDefaults
import java.net.URLDecoder

internal class WrongQuestionDetailScreen(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val menuName = entry.arguments?.getString("menuName") ?: "我的错题"
        
        // Turns + into a space and %XX sequences into UTF-8 characters, e.g. A%20B becomes A B; a
        // malformed % sequence throws IllegalArgumentException.
        val decodedName = URLDecoder.decode(menuName, "UTF-8")
        // remember keeps the value seen on first composition, so later changes to
        // EmptyListDefaults are not picked up on recomposition.
        val questions = remember { EmptyListDefaults.questions }
        val questionExtras = remember { EmptyListDefaults.extraQuestions }
        if (questions != null) {
            QuestionScreen(questions = questions, menuName = decodedName, materials = questionExtras, mode = PracticeMode.LEARN_EXERCISE, isWrongQuestion = true, onBack = { navController.navigateUp() })
        } else {
            // Nothing to show, so leave the screen.
            LaunchedEffect(Unit) {
                // Keyed on Unit, this runs once while the effect stays composed, so recompositions
                // do not call navigateUp again.
                navController.navigateUp()
            }
        }
    }
}
