package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.nav2.BackStackEntry
import app.wrong.WrongQuestionScreen

class ScreenRouteContent(private val navController: AppNavController) : (@Composable AnimatedContentScope.(BackStackEntry) -> Unit) {
    @Composable
    override fun AnimatedContentScope.invoke(it: BackStackEntry) {
        // Back goes through ReceiverMethodRef with 0. Tapping a question opens its detail page by
        // name only. Both are keyed on navController.
        WrongQuestionScreen(onBackClick = remember(navController) { ReceiverMethodRef(navController, 0) }, onQuestionClick = remember(navController) { WrongQuestionDetailNav(navController) })
    }
}
