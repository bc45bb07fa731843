package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.nav2.BackStackEntry
import app.network.request.CourseScreen

class PhenomenonLessonScreen(private val navController: AppNavController) : (@Composable AnimatedContentScope.(BackStackEntry) -> Unit) {
    @Composable
    override fun AnimatedContentScope.invoke(backStackEntry: BackStackEntry) {
        // If the arguments bundle or the key is missing, the lesson falls back to "phenomenon".
        // initialTab falls back to "practice" the same way.
        val lessonId = backStackEntry.impl.arguments()?.getString("lessonId") ?: "phenomenon"
        val initialTab = backStackEntry.impl.arguments()?.getString("initialTab") ?: "practice"
        // onShowFeatureUnavailable is null, so CourseScreen gets no handler for that case.
        CourseScreen(courseId = lessonId, initialTab = initialTab, onTabSelected = remember(navController) { CourseTabAction(navController, 0) }, onBeginPractice = remember(navController) { CoursePracticeNavigator(navController) }, onOpenResource = remember(navController) { CourseResourceNavigator2(navController) }, onActivateVip = remember(navController) { VipLambda(navController) }, onShowFeatureUnavailable = null)
    }
}
