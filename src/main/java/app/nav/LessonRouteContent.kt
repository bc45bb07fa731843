/*
 * Reads lessonId and resourceType from the back stack entry and shows the course resource web view
 * for them, passing the resource type as the header key.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.network.request.CourseResourceWebViewScreen
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class LessonRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // When an argument is absent it falls back to a fixed default: phenomenon for the lesson
        // and notes for the type.
        val lessonId = backStackEntry.arguments?.getString("lessonId") ?: "phenomenon"
        val resourceType = backStackEntry.arguments?.getString("resourceType") ?: "notes"
        CourseResourceWebViewScreen(
            lessonId = lessonId,
            headerKey = resourceType,
            onBack = { navController.popBackStack() },
        )
    }
}
