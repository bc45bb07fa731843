/*
 * Builds the app's root navigation UI: a Scaffold with a bottom tab bar and content from
 * ScaffoldContent, all driven by one NavHostController. An AppViewModel is created per controller
 * and activity and given lambdas that perform its navigation. Separate LaunchedEffects then run a
 * startup route once the graph exists, pass deep-link chapters to the view model, navigate to
 * queued routes from AppNav and open login on session expiry. The current back stack route decides
 * the highlighted tab and whether a main tab is showing.
 */
package app.nav

import android.app.Activity
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.deeplink.AppViewModel
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Bottom bar entries in display order; the second argument is the route, and this order matches
 * the indices in bottomBarSelectedIndex below.
 */
val bottomTabs = listOf(
    BottomTab("\u7ec3\u4e60", "practice", "\ue61e"),
    BottomTab("\u8bfe\u7a0b", "course", "\ue621"),
    BottomTab("\u80cc\u8bf5", "memory_card", "\ue614"),
    BottomTab("\u5bfc\u56fe", "recite", "\ue620"),
    BottomTab("\u6211\u7684", "profile", "\ue62b"),
)

val courseAndMemoryCardRoutes = setOf("course", "memory_card")

@Composable
fun SimpleNavApp(chapter: Flow<String>) {
    val ctx = LocalContext.current
    val navController = rememberNavController()
    val pendingNavRoute = remember { mutableStateOf<String?>(null) }
    val showUpdateDialog = remember { mutableStateOf(false) }
    val scope        = rememberCoroutineScope()
    val activity     = ctx as? Activity
    val dataStoreManager = remember { DataStoreManager(navController.context) }
    // Rebuilt only when navController or activity changes; the lambdas capture the scope and
    // dataStoreManager present at that time.
    val appViewModel = remember(navController, activity) {
        AppViewModel(
            updateChecker     = UpdateChecker(),
            destinationIdFor  = RouteToDestinationId(),
            navigateToLogin   = LoginLambda(navController),
            navigateToVip     = VipLambda(navController, 0),
            executeAppRoute   = ExecuteAppRouteAction(scope, dataStoreManager, navController),
            externalLinkOpener = ExternalLinkOpener(navController),
            navigateTo        = { route: String -> navController.navigate(route) },
            unsupportedLink   = SwitchAction(navController, 0),
        )
    }
    LaunchedEffect(Unit) {
        // Routes wait for the NavHost below to set its graph (its start destination on the back
        // stack): a link that starts the app would otherwise navigate before there is a graph.
        navController.currentBackStackEntryFlow.first()
        (ResumePendingRoute(appViewModel, null) as suspend CoroutineScope.() -> Unit)(this)
        appViewModel.executeAppRouteSwitch()
    }

    // FusionManager's login and VIP gates open the login and vip routes through these handlers.
    LaunchedEffect(navController) {
        (RegisterHandlersCoroutine(navController, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    // Restarts whenever a different chapter flow is passed in, handing the new one to the view
    // model.
    LaunchedEffect(chapter) {
        appViewModel.onDeepLinkReceived(chapter)
    }

    // Navigates to each route taken from AppNav.pendingRouteFlow, in the order received.
    LaunchedEffect(Unit) {
        for (pending in AppNav.pendingRouteFlow) {
            navController.navigate(pending)
        }
    }

    LaunchedEffect(Unit) {
        // Events are ignored when the context is not an Activity; launchSingleTop stops repeated
        // events from stacking login screens.
        AppNav.sessionExpiredFlow.collect {
            if (activity != null) {
                navController.navigate("login") { launchSingleTop = true }
            }
        }
    }

    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route

    val mainTabRoutes = setOf("practice", "course", "memory_card", "recite", "profile")
    val isMainTab = currentRoute in mainTabRoutes
    // Indices follow bottomTabs; any other route, including null before the graph is set, falls
    // back to 0, e.g. "vip" gives index 0 with isMainTab false.
    val bottomBarSelectedIndex = when (currentRoute) {
        "practice"     -> 0
        "course"       -> 1
        "memory_card"  -> 2
        "recite"       -> 3
        "profile"      -> 4
        else           -> 0
    }

    // ScaffoldContent returns a function of the padding, which is called with the inner padding
    // Scaffold supplies.
    Scaffold(
        bottomBar = {
            NavBarContent(
                isMainTab = isMainTab,
                bottomTabs = bottomTabs,
                selectedIndex = bottomBarSelectedIndex,
                currentRoute = currentRoute,
                activity = activity,
                navController = navController,
                pendingNavRoute = pendingNavRoute
            )
        }
    ) { innerPadding ->
        ScaffoldContent(
            activity = activity!!,
            loading = showUpdateDialog,
            message = pendingNavRoute,
            navController = navController,
            opener = appViewModel,
            coroutineScope = scope
        )(innerPadding)
    }
}
