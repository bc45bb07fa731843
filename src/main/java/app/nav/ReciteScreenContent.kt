/*
 * Composable body for the recite destination. It shows reciteScreen with no user profile and sends
 * card-detail requests to RecitePathOpener on the same controller. Both parameters go unused.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.recite.ui.reciteScreen

class ReciteScreenContent(
    val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        reciteScreen(
            onCardDetail = RecitePathOpener(this@ReciteScreenContent.navController),
            userProfileState = null,
        )
    }
}
