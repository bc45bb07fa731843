/*
 * Composes a navigation destination that shows the screen imported as examLogScreen and wires its
 * callbacks. The same title state, question-view visibility state, nav controller and view model
 * go into three action objects: one for the system back press, one for onLoginSuccess and one for
 * the screen's onBack. Only the success action also gets the coroutine scope. The two MutableState
 * holders are shared with the caller, so any writes through them are visible outside this
 * destination.
 */
package app.nav

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.deeplink.AppViewModel
import app.account.LoginScreen as examLogScreen
import app.nav.ClearStateAction as ExamLogCloser
import app.nav.ResetSessionAction as ExamLogBackAction
import app.nav.SubmitLoginAction as ExamLogOpener
import kotlinx.coroutines.CoroutineScope

class ExamLogComposable(
    val titleState: MutableState<String?>,
    val questionViewVisible: MutableState<Boolean>,
    val navController: NavHostController,
    val viewModel: AppViewModel,
    val coroutineScope: CoroutineScope,
) : (@Composable (AnimatedContentScope, NavBackStackEntry) -> kotlin.Unit) {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // BackHandler takes over the system back press while this destination is composed, so the
        // default pop doesn't run and ExamLogBackAction handles it instead.
        BackHandler(
            onBack = ExamLogBackAction(
                this@ExamLogComposable.viewModel,
                this@ExamLogComposable.navController,
                this@ExamLogComposable.titleState,
                this@ExamLogComposable.questionViewVisible,
            ),
        )
        // The back press and the screen's own onBack use different action classes,
        // ExamLogBackAction and ExamLogCloser, built from the same four values in the same order.
        examLogScreen(
            onLoginSuccess = ExamLogOpener(
                this@ExamLogComposable.titleState,
                this@ExamLogComposable.questionViewVisible,
                this@ExamLogComposable.navController,
                this@ExamLogComposable.viewModel,
                this@ExamLogComposable.coroutineScope,
            ),
            onBack = ExamLogCloser(
                this@ExamLogComposable.viewModel,
                this@ExamLogComposable.navController,
                this@ExamLogComposable.titleState,
                this@ExamLogComposable.questionViewVisible,
            ),
        )
    }
}
