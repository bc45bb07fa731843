/*
 * Shows a shared question preview for a navigation entry, taking the question id and title from
 * its arguments and popping the back stack on back.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.practice.detail.SharedQuestionPreviewScreen

class QuestionDetailRoute(val navController: androidx.navigation.NavHostController) : @Composable (AnimatedContentScope, androidx.navigation.NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContent: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry) {
        val questionId = (backStackEntry.arguments?.getString("questionId") ?: "")
        // A missing id becomes empty, and a missing title falls back to a fixed default.
        val title = (backStackEntry.arguments?.getString("title") ?: "题目详情")
        // Remembered per controller, so recomposition passes the same callback instance.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        SharedQuestionPreviewScreen(questionId, title, onBack)
    }
}
