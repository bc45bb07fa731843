package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.network.request.CourseResourceWebViewScreen
import app.navcore.AppNavController
import app.navcore.BackStackEntry

class LessonRouteContent(private val navController: AppNavController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: BackStackEntry) {
        // Missing arguments fall back to lesson "phenomenon" and resource type "notes", so the
        // screen always gets non-null strings.
        val lessonId = backStackEntry.impl.arguments()?.getString("lessonId") ?: "phenomenon"
        val resourceType = backStackEntry.impl.arguments()?.getString("resourceType") ?: "notes"
        CourseResourceWebViewScreen(
            lessonId = lessonId,
            resourceType = resourceType,
            onBack = { navController.popBackStack() },
            null
        )
    }
}
