package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.exam.realviewmodel.ExamResultHolder
import app.navcore.AppNavController
import app.navcore.BackStackEntry
import app.practice.detail.QuestionScreen
import app.practice.detail.PracticeMode

class RealExamScreenRoute(private val navController: AppNavController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: BackStackEntry) {
        // Read once on entering composition, so later writes to the holder do not swap questions
        // mid-exam.
        val examData = remember { ExamResultHolder.result }
        if (examData != null) {
            QuestionScreen(questions = examData.questionList, materials = examData.materialsList, menuName = examData.name, mode = PracticeMode.DO_EXERCISE, userExamId = examData.userExamLogId, onBack = { navController.popBackStack() }, onNavigateToReport = remember(navController) { BellaBexReportRoute(navController, 0) })
        } else {
            // Without data, the Unit key makes the effect run only once for this entry instead of
            // rendering an empty exam.
            LaunchedEffect(Unit) { navController.popBackStack() }
        }
    }
}
