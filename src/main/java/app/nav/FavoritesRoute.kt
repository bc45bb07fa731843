package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.practice.detail.PracticeMode
import app.practice.detail.QuestionScreen
import app.report.ui.EmptyListDefaults
import kotlinx.coroutines.CoroutineScope
import java.net.URLDecoder

class FavoritesRoute(val navController: androidx.navigation.NavHostController) : @Composable (AnimatedContentScope, androidx.navigation.NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContent: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry) {
        // If there are no arguments or no "menuName", the fixed default title is used.
        val menuName = URLDecoder.decode(backStackEntry.arguments?.getString("menuName") ?: "我的收藏", "UTF-8")
        // Both lists are remembered once and reused on every recomposition.
        val list = remember { EmptyListDefaults.questions }
        val extraList = remember { EmptyListDefaults.extraQuestions }
        if (list != null) {
            // Favourites are read in 背题 mode, with no answer sheet.
            QuestionScreen(
                menuName = menuName,
                questions = list,
                materials = extraList,
                mode = PracticeMode.LEARN_EXERCISE,
                hasAnswerSheet = false,
                isFavoriteList = true,
                onBack = remember(navController) { ClearQuestionsLambda(navController, 0) },
            )
        } else {
            // Without a question list only the effect is launched instead of the screen: it leaves.
            // Keyed on Unit, the effect starts once while this branch stays composed.
            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(Unit, remember(navController) { NavInvokeSuspend(navController, null) } as suspend CoroutineScope.() -> Unit)
        }
    }
}
