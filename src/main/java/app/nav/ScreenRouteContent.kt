package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.navcore.AppNavController
import app.navcore.BackStackEntry
import app.wrong.WrongQuestionScreen

class ScreenRouteContent(private val navController: AppNavController) : @Composable (AnimatedContentScope, BackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, it: BackStackEntry) {
        // Back pops this page. Tapping a question opens its detail page by name only. Both are
        // keyed on navController.
        WrongQuestionScreen(onBack = remember(navController) { { navController.popBackStack(); Unit } }, onNavigateToWrongQuestion = remember(navController) { WrongQuestionDetailNav(navController) })
    }
}
