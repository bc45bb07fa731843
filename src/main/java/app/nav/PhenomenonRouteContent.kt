/*
 * Shows the BellaBex screen: back pops the stack, and the generation callback is an
 * ExamCallbackHandler of kind 0.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.bellabex.generate.BellaBexScreen
import app.navcore.AppNavController
import app.navcore.BackStackEntry

class PhenomenonRouteContent(private val navController: AppNavController) {
    /**
     * remember is keyed on the controller, so one handler is kept across recompositions and a new
     * one is built only when the controller changes.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: BackStackEntry) {
        // The generated exam is held in ExamResultHolder and opened on auto_exam_question.
        BellaBexScreen(
            onBack = { navController.popBackStack() },
            onGenerated = remember(navController) { ExamCallbackHandler(navController, 0) }
        )
    }
}
