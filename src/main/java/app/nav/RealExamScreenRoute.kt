/*
 * Shows the exam held in ExamResultHolder as a question screen, or, when nothing is held, launches
 * a one-time effect on navController instead.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import app.exam.realviewmodel.ExamResultHolder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.practice.detail.QuestionScreen
import app.practice.detail.PracticeMode

class RealExamScreenRoute(private val navController: NavHostController) : (@Composable (AnimatedContentScope, NavBackStackEntry) -> Unit) {
    @Composable
    override fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Read once when this destination enters composition; later changes to the holder are not
        // picked up on recomposition.
        val examData = remember { ExamResultHolder.result }
        if (examData != null) {
            // listOfNotNull turns a null lazyState into an empty list, otherwise into a
            // one-element list.
            QuestionScreen(mode = PracticeMode.DO_EXERCISE, materials = examData.materialsList, questions = examData.questionList, menuName = examData.name, userExamId = examData.userExamLogId, extraInfos = listOfNotNull(examData.lazyState), onNavigateToReport = remember(navController) { BellaBexReportRoute(navController, 0) }, onBack = remember(navController) { VipLambda(navController, 1) })
        } else {
            // Keyed on Unit, the effect runs once per entry into composition, not on every
            // recomposition.
            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(Unit, remember(navController) { NavInvokeSuspend(navController, null) } as suspend CoroutineScope.() -> Unit)
        }
    }
}
