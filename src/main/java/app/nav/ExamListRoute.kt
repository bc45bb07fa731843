package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.exam.realviewmodel.RealExamScreen
import app.navcore.AppNavController
import app.navcore.BackStackEntry

/** Route real_exam: the real-exam list; a started exam is held in ExamResultHolder and opened on auto_exam_question. */
class ExamListRoute(private val navController: AppNavController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: BackStackEntry) {
        RealExamScreen(
            onBack = { navController.popBackStack() },
            onExamSelected = { _, _ -> navController.navigate("auto_exam_question") }
        )
    }
}
