/*
 * Handles an AppRoute by launching a coroutine in the held scope that runs RouteExecutor with the
 * route, data store manager and nav controller; invoke returns without waiting for it.
 */
package app.nav

import androidx.navigation.NavHostController
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.routing.AppRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ExecuteAppRouteAction(
    private val scope: CoroutineScope,
    private val dataStoreManager: DataStoreManager,
    private val navController: NavHostController
) : (AppRoute) -> Unit {
    override fun invoke(route: AppRoute) {
        scope.launch(block = RouteExecutor(route, dataStoreManager, navController))
        return
    }
}
