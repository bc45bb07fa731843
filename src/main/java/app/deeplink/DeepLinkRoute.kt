/*
 * In-app destinations built by DeepLinkParser, one per accepted path segment. Nullable fields are
 * optional query parameters; non-null ones are either required or given a default by the parser.
 */
package app.deeplink

sealed interface DeepLinkRoute {
    data class Home(
        val tab: HomeTab,
    ) : DeepLinkRoute

    data class Collect(
        val examBankId: String?,
    ) : DeepLinkRoute

    data class Wrong(
        val examBankId: String?,
    ) : DeepLinkRoute

    /**
     * The parser builds this only with tab set to practice or exam.
     */
    data class History(
        val examBankId: String?,
        val tab: String,
    ) : DeepLinkRoute

    data object Vip : DeepLinkRoute

    data class RealExam(
        val examBankId: String?,
    ) : DeepLinkRoute

    data class Report(
        val examLogId: String,
    ) : DeepLinkRoute

    data class Question(
        val questionId: String,
        val title: String,
    ) : DeepLinkRoute

    data class MemoryCard(
        val menuId: String,
        val title: String,
    ) : DeepLinkRoute

    /**
     * When built by the parser, questionType lies in 0..3, mode is practice or memorize, and
     * pageSize is null or positive.
     */
    data class Practice(
        val menuId: String,
        val questionType: Int,
        val title: String,
        val examBankId: String?,
        val mode: String,
        val pageSize: Int?,
    ) : DeepLinkRoute

    data class XMind(
        val url: String,
        val title: String,
    ) : DeepLinkRoute
}
