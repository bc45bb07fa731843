package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.practice.detail.PracticeMode
import app.practice.detail.QuestionScreen
import app.report.ui.EmptyListDefaults
import kotlinx.coroutines.CoroutineScope

class FavoritesRoute(val navController: androidx.navigation.NavHostController) : Function4<AnimatedContentScope, androidx.navigation.NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(animatedContent: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(849214885, changed, -1,
                "cn.garsatro.cskg.SimpleNavApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:975)")
        }
        // If a() returns null or has no "menuName", the fixed default title is used; unlike
        // ExerciseRoute, the value is not URL-decoded.
        val arguments = backStackEntry.j.a()
        val menuName = arguments?.let { it.getString("menuName") } ?: "我的收藏"
        // Both lists are remembered once inside this group and reused on every recomposition,
        // since they are only written while the slot is still Empty.
        composer.startReplaceGroup(926214307)
        var rememberedList = composer.rememberedValue()
        if (rememberedList === Composer.Empty) {
            rememberedList = EmptyListDefaults.questions
            composer.updateRememberedValue(rememberedList)
        }
        val list = rememberedList as List<Any?>?
        var rememberedExtras = CollectListState.collectList(composer, 926216771)
        if (rememberedExtras === Composer.Empty) {
            rememberedExtras = EmptyListDefaults.extraQuestions
            composer.updateRememberedValue(rememberedExtras)
        }
        val extraList = rememberedExtras as List<Any?>?
        composer.endReplaceGroup()
        val navController = this.navController
        // Each branch opens its own group key, so the slots remembered in one branch are never
        // read as the other's.
        if (list != null) {
            composer.startReplaceGroup(-1351948776)
            composer.startReplaceGroup(926231287)
            val navControllerChanged = composer.changedInstance(navController)
            var onBack = composer.rememberedValue()
            // The back callback is rebuilt only when a different navController instance arrives,
            // so QuestionScreen otherwise sees the same lambda.
            if (navControllerChanged || onBack === Composer.Empty) {
                onBack = HeaderContent(navController)
                composer.updateRememberedValue(onBack)
            }
            composer.endReplaceGroup()
            QuestionScreen(
                null,
                null,
                menuName,
                list,
                extraList,
                null,
                null,
                PracticeMode.LEARN_EXERCISE,
                null,
                null,
                null,
                false,
                true,
                false,
                null,
                onBack as () -> Unit,
                null,
                composer,
                12582912,
                384,
                94051)
            composer.endReplaceGroup()
        } else {
            // Without a question list only the effect is launched instead of the screen
            composer.startReplaceGroup(-1351336278)
            composer.startReplaceGroup(926242263)
            val navControllerChanged = composer.changedInstance(navController)
            var effect = composer.rememberedValue()
            if (navControllerChanged || effect === Composer.Empty) {
                effect = FavoritesFallbackEffect(navController, null)
                composer.updateRememberedValue(effect)
            }
            composer.endReplaceGroup()
            // Keyed on Unit, the effect starts once while this branch stays composed; a new lambda
            // from a changed navController does not restart it.
            LaunchedEffect(Unit, effect as suspend CoroutineScope.() -> Unit, composer, 6)
            composer.endReplaceGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
