package app.nav

import android.app.Activity
import androidx.compose.runtime.MutableState
import app.navcore.AppNavController

/**
 * A bottom-bar tap: switches to the item's tab unless it is already shown. Tabs keep their own back
 * stacks (saveState/restoreState), and the start destination stays at the bottom.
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
        navController.navigate(item.route) {
            popUpTo(navController.graph.startDestinationId) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
}
