/*
 * Fills the scaffold body with the app's NavHost, which starts at route "practice" and takes its
 * destinations from NavHostRoutes.
 */
package app.nav

import android.app.Activity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import app.deeplink.AppViewModel
import app.navcore.AppNavController
import kotlinx.coroutines.CoroutineScope

class ScaffoldContent(private val activity: Activity, private val loading: MutableState<Boolean>, private val message: MutableState<String?>, private val navController: AppNavController, private val opener: AppViewModel, private val coroutineScope: CoroutineScope) : (@Composable (PaddingValues) -> Unit) {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // Only the bottom inner padding is applied; top, start and end padding are ignored. The
        // route builder is remembered on controller, view model, activity and scope, while loading
        // and message are passed in but are not keys.
        NavHost(navController = navController, startDestination = "practice", modifier = Modifier.fillMaxSize().padding(bottom = innerPadding.calculateBottomPadding()), builder = remember(navController, opener, activity, coroutineScope) { NavHostRoutes(activity, loading, message, navController, opener, coroutineScope) })
    }
}
