package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.practice.detail.SharedQuestionPreviewScreen

class QuestionDetailRoute(val navController: androidx.navigation.NavHostController) : Function4<AnimatedContentScope, androidx.navigation.NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(animatedContent: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry, composer: Composer, changed: Int) {
        val entryState = backStackEntry.j
        if (isTraceInProgress()) {
            traceEventStart(-1940912509, changed, -1,
                "cn.garsatro.cskg.SimpleNavApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:782)")
        }
        // Missing arguments fall back to defaults, so the screen always receives non-null strings;
        // an absent questionId arrives as an empty string.
        val questionId = (entryState.a()?.getString("questionId") ?: "")
        val title = (entryState.a()?.getString("title") ?: "题目详情")
        composer.startReplaceGroup(925925975)
        val navController = this.navController
        val navControllerChanged = composer.changedInstance(navController)
        var onBack = composer.rememberedValue()
        // onBack is remembered per navController instance, so SharedQuestionPreviewScreen gets the
        // same lambda until the controller changes.
        if (navControllerChanged || onBack === Composer.Empty) {
            onBack = QuestionBackAction(navController, 0)
            composer.updateRememberedValue(onBack)
        }
        composer.endReplaceGroup()
        SharedQuestionPreviewScreen(questionId, title, onBack as () -> Unit, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
