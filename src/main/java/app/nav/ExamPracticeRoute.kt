/*
 * Hosts the course tab's catalogue screen and turns its two callbacks into navigation: a chosen
 * lesson goes to CourseDetailNavigator, and an opened resource goes to CourseResourceNavigator
 * with the item's lessonId and resource type.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.network.request.CourseScreen

/** The course tab (route "course"): the catalogue; a lesson opens course_detail, a resource course_resource. */
class ExamPracticeRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Both callbacks are remembered per controller, so recompositions hand CourseScreen the
        // same lambda instances.
        CourseScreen(
            onNavigateToLesson = remember(navController) { CourseDetailNavigator(navController) },
            onOpenResource = remember(navController) { { item, type -> CourseResourceNavigator(navController)(item.lessonId, type) } },
        )
    }
}
