package app.nav

import android.app.Activity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.account.ProfileScreen

/**
 * Content of the `profile` tab: the profile screen. Its VIP banner goes through the login/VIP gate
 * (VipCheckLambda kind 0), which marks [userState] so that the VIP page opens after a login.
 */
class MainComposeRoute(
    val activity: Activity,
    val navController: NavHostController,
    val userState: MutableState<*>,
) : (@Composable (AnimatedContentScope, NavBackStackEntry) -> Unit) {
    @Composable
    override fun invoke(p1: AnimatedContentScope, it: NavBackStackEntry) {
        ProfileScreen(
            onBack = { navController.popBackStack() },
            onVipClick = VipCheckLambda(navController, activity, userState, 0),
        )
    }
}
