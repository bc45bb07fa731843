package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.practice.detail.PracticeMode
import app.practice.detail.QuestionScreen
import app.report.ui.EmptyListDefaults
import java.net.URLDecoder

class ExerciseRoute(val navController: androidx.navigation.NavHostController) : Function4<AnimatedContentScope, androidx.navigation.NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(animatedContent: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(-1698826315, changed, -1,
                "cn.garsatro.cskg.SimpleNavApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:614)")
        }
        val title = (backStackEntry.j.a()?.getString("menuName") ?: "配套练习")
        // Decoding turns "+" into a space and "%xx" into characters, e.g. "A%2FB" becomes "A/B"; a
        // malformed escape throws IllegalArgumentException.
        val menuName = URLDecoder.decode(title, "UTF-8")
        // This group closes before the branch, so its remembered lists survive whichever branch
        // runs.
        composer.startReplaceGroup(925664611)
        var rememberedList = composer.rememberedValue()
        if (rememberedList === Composer.Empty) {
            rememberedList = EmptyListDefaults.questions
            composer.updateRememberedValue(rememberedList)
        }
        val list = rememberedList as List<Any?>?
        var rememberedExtras = CollectListState.collectList(composer, 925667075)
        if (rememberedExtras === Composer.Empty) {
            rememberedExtras = EmptyListDefaults.extraQuestions
            composer.updateRememberedValue(rememberedExtras)
        }
        val extraList = rememberedExtras as List<Any?>?
        composer.endReplaceGroup()
        // With no remembered list nothing is drawn for this entry; only the trace calls run.
        if (list != null) {
            // startReplaceGroup and endReplaceGroup must stay paired inside the branch, or the
            // composer's groups fall out of step.
            composer.startReplaceGroup(925680844)
            val navController = this.navController
            val navControllerChanged = composer.changedInstance(navController)
            var onBack = composer.rememberedValue()
            // Both callbacks share this group and are rebuilt only when their change check is true
            // or nothing is remembered yet, so QuestionScreen gets stable lambdas.
            if (navControllerChanged || onBack === Composer.Empty) {
                onBack = ExerciseAction(navController, 0)
                composer.updateRememberedValue(onBack)
            }
            val navControllerChangedAgain = androidx.compose.foundation.b_2.d(composer, 925687333, navController)
            var onClear = composer.rememberedValue()
            if (navControllerChangedAgain || onClear === Composer.Empty) {
                onClear = ClearQuestionsLambda(navController, 0)
                composer.updateRememberedValue(onClear)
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
                PracticeMode.DO_EXERCISE,
                null,
                null,
                null,
                true,
                false,
                false,
                null,
                onBack as () -> Unit,
                onClear as Function1<Any?, Unit>,
                composer,
                12582912,
                48,
                30563)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
