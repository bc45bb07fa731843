/*
 * Opens the question screen in review mode over whatever EmptyListDefaults holds when the route is
 * first composed, with no answer sheet, starting at the stored index. If no question list is held,
 * the route pops itself.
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

/**
 * review_history/{type}: a report's analysis ("all" or "wrong"), over the questions the report put
 * in EmptyListDefaults (HistoryActionLambda / VipCheckLambda), with the answers given.
 */
internal class ReviewHistoryRoute(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each value is read once and remembered, so later changes to EmptyListDefaults do not
        // alter a screen already shown.
        val title = remember { EmptyListDefaults.title }
        val questions = remember { EmptyListDefaults.questions }
        val materials = remember { EmptyListDefaults.extraQuestions }
        val startIndex = remember { EmptyListDefaults.startIndex }
        if (questions != null) {
            QuestionScreen(
                menuName = title,
                questions = questions,
                materials = materials,
                mode = PracticeMode.REVIEW_HISTORY,
                hasAnswerSheet = false,
                startQuestionIndex = startIndex,
                onBack = { navController.popBackStack() },
            )
        } else {
            // Popping inside a LaunchedEffect runs once after composition rather than on every
            // recomposition of the empty branch.
            LaunchedEffect(Unit) { navController.popBackStack() }
        }
    }
}
