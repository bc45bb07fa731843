package app.nav

import android.app.Activity
import androidx.compose.runtime.MutableState
import app.navcore.AppNavController
import app.network.request2.FusionManager

/**
 * A bottom-bar tap: switches to the item's tab unless it is already shown. Tabs keep their own back
 * stacks (saveState/restoreState), and the start destination stays at the bottom. The course and
 * memory-card tabs need login: logged out, the tab's route waits in routeState (SubmitLoginAction
 * opens it after login) and login opens instead.
 */
class TabSelectAction(
    private val currentRoute: String?,
    private val item: BottomNavItem,
    private val activity: Activity?,
    private val navController: AppNavController,
    private val routeState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        if (currentRoute == item.route) return
        if (item.route in courseAndMemoryCardRoutes && !FusionManager.getInstance().isLogin()) {
            routeState.value = item.route
            navController.navigate("login")
            return
        }
        navController.navigate(item.route) {
            popUpTo(navController.graph.startDestinationId) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
}
