/*
 * Shows a course lesson page for the current back-stack entry and maps its back, resource,
 * practice and lesson-switch events to navigation on navController, each callback remembered
 * against that controller.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.network.request.CourseLessonDetailScreen
import app.report.ui.EmptyListDefaults
import java.net.URLEncoder

class PhenomenonLessonScreen(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument, or no arguments bundle at all, falls back to lesson "phenomenon" and
        // tab "practice".
        val lessonId = backStackEntry.arguments?.getString("lessonId") ?: "phenomenon"
        val initialTab = backStackEntry.arguments?.getString("initialTab") ?: "practice"
        CourseLessonDetailScreen(
            lessonId = lessonId,
            initialTab = initialTab,
            onBack = remember(navController) { { navController.popBackStack(); Unit } },
            onOpenResource = remember(navController) { { item, type -> CourseResourceNavigator(navController)(item.lessonId, type) } },
            // The lesson's exercises are handed to route course_practice through EmptyListDefaults.
            onOpenPractice = remember(navController) {
                { item, data ->
                    EmptyListDefaults.showList(item.title, data.questionList, data.materialsList)
                    // The title is URL-encoded so it stays a single route segment; for example
                    // "A/B test" becomes "A%2FB+test", so its slash cannot split the route.
                    navController.navigate("course_practice/${URLEncoder.encode(item.title, "UTF-8")}")
                }
            },
            onSwitchLesson = remember(navController) { CourseDetailNavigator(navController) },
        )
    }
}
