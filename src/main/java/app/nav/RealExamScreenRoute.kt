package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.exam.realviewmodel.ExamResultHolder
import app.nav2.BackStackEntry
import app.practice.detail.QuestionScreen
import app.practice.PracticeMode

class RealExamScreenRoute(private val navController: AppNavController) : (@Composable AnimatedContentScope.(BackStackEntry) -> Unit) {
    @Composable
    override fun AnimatedContentScope.invoke(it: BackStackEntry) {
        // Read once on entering composition, so later writes to the holder do not swap questions
        // mid-exam.
        val examData = remember { ExamResultHolder.data }
        if (examData != null) {
            QuestionScreen(practiceMode = PracticeMode.DO_EXERCISE, materials = examData.materials, questions = examData.questions, pageTitle = examData.title, routeSignature = examData.routeSignature, allowCollect = true, onFinish = remember(navController) { BellaBexReportRoute(navController, 1) }, onCollectQuestion = remember(navController) { CollectLambda(navController, 0) })
        } else {
            // Without data, the Unit key makes the effect run only once for this entry instead of
            // rendering an empty exam.
            LaunchedEffect(Unit, remember(navController) { NavInvokeSuspend(navController) })
        }
    }
}
