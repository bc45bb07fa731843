package app.deeplink

import app.nav.UpdateChecker
import app.nav.courseAndMemoryCardRoutes
import app.network.request2.FusionManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

/**
 * The shell's link handling: links arrive from MainActivity, are parsed, and app routes are run one
 * after another by executeAppRouteSwitch while the shell is shown. A link meets the same login and
 * VIP gates as the tap that opens its screen; a link stopped by login waits in draft and runs once the
 * user has logged in.
 */
class AppViewModel(
    val updateChecker: UpdateChecker,
    val destinationIdFor: (DeepLinkRoute) -> String?,
    val navigateToLogin: () -> Unit,
    val navigateToVip: () -> Unit,
    val executeAppRoute: (DeepLinkRoute) -> Unit,
    val externalLinkOpener: (String) -> Unit,
    val navigateTo: (String) -> Unit,
    val unsupportedLink: () -> Any?,
) {
    private val routes = Channel<DeepLinkRoute>(Channel.BUFFERED)

    /** True once the shell has started; a route opened before that waits in pendingRoute. */
    @JvmField
    var ready = false
    @JvmField
    var pendingRoute: String? = null

    /** The link that waits for login. */
    @JvmField
    var draft: DeepLinkRoute? = null

    /** A request the VIP page holds while it is shown; cleared when the page refreshes. */
    @JvmField
    var pending: DeepLinkRoute? = null

    /** The link that waits behind the VIP page. */
    @JvmField
    var pendingDeepLink: DeepLinkRoute? = null

    /** Runs each parsed app route in arrival order; returns only when the caller is cancelled. */
    suspend fun executeAppRouteSwitch() {
        for (route in routes) {
            handleDeepLink(route)
        }
    }

    /** Hands each incoming link to open. */
    suspend fun onDeepLinkReceived(links: Flow<String>) {
        links.collect { open(it) }
    }

    /** Parses a link: app routes are queued for executeAppRouteSwitch, other schemes open outside the app,
     * an unsupported link is reported. */
    fun open(link: String) {
        when (val result = DeepLinkParser.parse(link)) {
            is DeepLinkResult.Internal -> routes.trySend(result.route)
            is DeepLinkResult.External -> externalLinkOpener(result.rawUrl)
            DeepLinkResult.Invalid -> unsupportedLink()
        }
    }

    /**
     * Runs a route behind its gates: the real-exam list and the course tab need login; the wrong book,
     * favourites and history need login and VIP for the bank the link names (or the selected one).
     */
    fun handleDeepLink(route: DeepLinkRoute) {
        val needsLogin = route is DeepLinkRoute.RealExam || route is DeepLinkRoute.Wrong ||
            route is DeepLinkRoute.Collect || route is DeepLinkRoute.History ||
            (route is DeepLinkRoute.Home && route.tab.key in courseAndMemoryCardRoutes)
        val needsVip = route is DeepLinkRoute.Wrong || route is DeepLinkRoute.Collect || route is DeepLinkRoute.History
        val fusion = FusionManager.getInstance()
        when {
            needsLogin && !fusion.isLogin() -> {
                draft = route
                navigateToLogin()
            }
            needsVip && !fusion.isVipFor(destinationIdFor(route)) -> {
                pendingDeepLink = route
                navigateToVip()
            }
            else -> {
                draft = null
                pendingDeepLink = null
                executeAppRoute(route)
            }
        }
    }

    /** Opens a route once the shell is ready; before that it is kept for ResumePendingRoute. */
    fun openRoute(route: String) {
        if (ready) navigateTo(route) else pendingRoute = route
    }
}
