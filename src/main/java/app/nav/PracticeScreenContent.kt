/*
 * Composable body for a destination showing memoryCardScreen, given a navigator built on the
 * shared controller. It implements no function type, so callers reach it through operator invoke.
 * Both parameters go unused.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.network.request3.memoryCardScreen

class PracticeScreenContent(
    val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        memoryCardScreen(
            navigator =
                MemoryCardDetailNavigator(
                    navController = this@PracticeScreenContent.navController,
                ),
        )
    }
}
