package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.nav2.BackStackEntry
import practice.PracticeScreen
import app.deeplink.AppViewModel
import app.nav.CollectLambda as SectionExamClickAction
import app.nav.ExternalLinkLambda as LearningPlanClickAction
import app.nav.PolicyLinkLambda as SmartPracticeClickAction
import app.nav.VisibleIndexLambda as WrongQuestionClickAction

class BottomBarScreen(
    private val navController: AppNavController,
    private val opener: AppViewModel,
) : (@Composable AnimatedContentScope.(BackStackEntry) -> Unit) {
    @Composable
    override fun AnimatedContentScope.invoke(it: BackStackEntry) {
        // Each callback is remembered with navController as key, so it is rebuilt only when the
        // controller changes. The vector practice callback is a bound reference to opener and is
        // not remembered.
        PracticeScreen(
            onQuestionClick = remember(navController) { QuestionRouteNavigator(navController) },
            onLearningPlanClick = remember(navController) { LearningPlanClickAction(navController, 0) },
            onSmartPracticeClick = remember(navController) { SmartPracticeClickAction(navController, 0) },
            onSectionExamClick = remember(navController) { SectionExamClickAction(navController, 0) },
            onWrongQuestionClick = remember(navController) { WrongQuestionClickAction(navController, 0) }::invoke,
            onBellaBexClick = remember(navController) { BellaBexLambda(navController) },
            onVectorPracticeClick = opener::open,
        )
    }
}
