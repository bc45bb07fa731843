/*
 * Draws the report screen for a navigation entry, handing it the nav controller and the exam log
 * id read from the entry's arguments.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.report.ui.ReportScreen

class ExamLogRoute(val navController: androidx.navigation.NavHostController) : @Composable (AnimatedContentScope, androidx.navigation.NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContent: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry) {
        // A missing argument becomes an empty id.
        val examLogId = (backStackEntry.arguments?.getString("examLogId") ?: "")
        ReportScreen(navController, examLogId)
    }
}
