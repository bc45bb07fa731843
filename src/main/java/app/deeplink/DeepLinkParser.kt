package app.deeplink

import android.net.Uri

object DeepLinkParser {

    fun parse(input: String): DeepLinkResult {
        val normalized = input.trim()
        if (normalized.isEmpty()) {
            return DeepLinkResult.Invalid
        }

        val uri = Uri.parse(normalized)
        // Text without a scheme, such as home?tab=exam, has a null scheme here and is Invalid
        // rather than External.
        val scheme = uri.scheme ?: return DeepLinkResult.Invalid
        if (!scheme.lowercase().equals("cskg", ignoreCase = false)) {
            return DeepLinkResult.External(rawUrl = normalized)
        }

        // A missing host is null and compares unequal, so cskg:/home is Invalid.
        if (!uri.host.equals("app", ignoreCase = true)) {
            return DeepLinkResult.Invalid
        }

        val path = uri.pathSegments.firstOrNull().orEmpty()

        val route = when (path) {
            "home" -> {
                // Without a tab parameter the "practice" tab is used; unknown keys are rejected.
                val tabKey = uri.getQueryParam("tab") ?: "practice"
                val tab = HomeTab.entries.firstOrNull { it.key == tabKey } ?: return DeepLinkResult.Invalid
                DeepLinkRoute.Home(tab)
            }
            "collect" -> DeepLinkRoute.Collect(examBankId = uri.getQueryParam("examBankId"))
            "wrong" -> DeepLinkRoute.Wrong(examBankId = uri.getQueryParam("examBankId"))
            "history" -> {
                val tab = uri.getQueryParam("tab") ?: "practice"
                if (tab !in listOf("practice", "exam")) {
                    return DeepLinkResult.Invalid
                }
                DeepLinkRoute.History(
                    examBankId = uri.getQueryParam("examBankId"),
                    tab = tab,
                )
            }
            "vip" -> DeepLinkRoute.Vip

            "real-exam" -> DeepLinkRoute.RealExam(
                examBankId = uri.getQueryParam("examBankId"),
            )

            "report" -> {
                val examLogId = uri.getQueryParam("examLogId") ?: return DeepLinkResult.Invalid
                DeepLinkRoute.Report(examLogId = examLogId)
            }

            "question" -> {
                val questionId = uri.getQueryParam("questionId") ?: return DeepLinkResult.Invalid
                DeepLinkRoute.Question(
                    questionId = questionId,
                    title = uri.getQueryParam("title") ?: "题目详情",
                )
            }

            "memory-card" -> {
                val menuId = uri.getQueryParam("menuId") ?: return DeepLinkResult.Invalid
                DeepLinkRoute.MemoryCard(
                    menuId = menuId,
                    title = uri.getQueryParam("title") ?: "背诵",
                )
            }

            "practice" -> {
                // A non-numeric questionType falls back to 0 instead of failing: questionType=abc
                // gives 0, while questionType=4 is Invalid.
                val questionType = uri.getQueryParam("questionType")?.toIntOrNull() ?: 0
                // A non-numeric pageSize likewise becomes null (no size given), but 0 or a
                // negative number is Invalid.
                val pageSize = uri.getQueryParam("pageSize")?.toIntOrNull()
                if (questionType !in 0..3 || (pageSize != null && pageSize <= 0)) {
                    return DeepLinkResult.Invalid
                }
                val mode = uri.getQueryParam("mode") ?: "practice"
                if (mode !in listOf("practice", "memorize")) {
                    return DeepLinkResult.Invalid
                }
                DeepLinkRoute.Practice(
                    menuId = uri.getQueryParam("menuId") ?: return DeepLinkResult.Invalid,
                    questionType = questionType,
                    title = uri.getQueryParam("title") ?: "练习",
                    examBankId = uri.getQueryParam("examBankId"),
                    mode = mode,
                    pageSize = pageSize,
                )
            }

            "xmind" -> {
                val url = uri.getQueryParam("url") ?: return DeepLinkResult.Invalid
                DeepLinkRoute.XMind(
                    url = url,
                    title = uri.getQueryParam("title") ?: "知识点",
                )
            }

            else -> return DeepLinkResult.Invalid
        }

        return DeepLinkResult.Internal(route = route)
    }

    /**
     * Treats an absent, empty or whitespace-only value as missing, so tab=%20 still gets the
     * default and fails a required check.
     */
    private fun Uri.getQueryParam(name: String): String? {
        return getQueryParameter(name)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
    }
}
