package app.deeplink

import app.nav.UpdateChecker
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

/**
 * The shell's link handling: links arrive from MainActivity, are parsed, and app routes are run one
 * after another by executeAppRouteSwitch while the shell is shown.
 */
class AppViewModel(
    val updateChecker: UpdateChecker,
    val destinationIdFor: (DeepLinkRoute) -> String?,
    val navigateToLogin: () -> Unit,
    val navigateToVip: () -> Unit,
    val executeAppRoute: (DeepLinkRoute) -> Unit,
    val externalLinkOpener: (String) -> Unit,
    val navigateTo: (String) -> Unit,
) {
    private val routes = Channel<DeepLinkRoute>(Channel.BUFFERED)

    /** Runs each parsed app route in arrival order; returns only when the caller is cancelled. */
    suspend fun executeAppRouteSwitch() {
        for (route in routes) {
            executeAppRoute(route)
        }
    }

    /** Parses each incoming link: app routes are queued, other schemes are opened outside the app. */
    suspend fun onDeepLinkReceived(links: Flow<String>) {
        links.collect { link ->
            when (val result = DeepLinkParser.parse(link)) {
                is DeepLinkResult.Internal -> routes.send(result.route)
                is DeepLinkResult.External -> externalLinkOpener(result.rawUrl)
                DeepLinkResult.Invalid -> Unit
            }
        }
    }
}
