/*
 * The three outcomes of DeepLinkParser.parse: an in-app route, a link for elsewhere, or rejection.
 */
package app.deeplink

sealed interface DeepLinkResult {
    data class Internal(
        val route: DeepLinkRoute,
    ) : DeepLinkResult

    data class External(
        val rawUrl: String,
    ) : DeepLinkResult

    data object Invalid : DeepLinkResult
}
