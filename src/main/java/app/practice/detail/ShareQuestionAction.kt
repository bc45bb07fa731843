/*
 * Builds a mini-program share payload for the current question and launches a WeChat share with it
 * in the given scope. A missing question or a blank id only sets a message and shares nothing.
 */
package app.practice.detail

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.garsatro.cskg.features.practice.Bank
import cn.garsatro.cskg.features.practice.Detail.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShareQuestionAction(
    private val question: Question?,
    private val category: String,
    private val defaultBankId: String?,
    private val scope: CoroutineScope,
    private val messageState: MutableState<String?>,
    private val bankState: State<Bank?>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val currentQuestion = question
        if (currentQuestion == null || currentQuestion.id.isBlank()) {
            messageState.value = "当前题目暂不可分享"
            return
        }
        // The bank id falls back from the given default to the loaded bank's id, then to the fixed
        // "301".
        val bankId = defaultBankId ?: bankState.value?.id ?: "301"
        val categoryText = category.ifBlank { "题目" }
        // Tags become spaces, a few entities are decoded and whitespace is collapsed. For example,
        // "<p>A&amp;B</p>" becomes "A&B".
        val plainQuestion = currentQuestion.context
            .replace(Regex("<[^>]*>"), " ")
            .replace("&nbsp;", " ")
            .replace("&amp;", "&")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace(Regex("\\s+"), " ")
            .trim()
        // The title keeps at most the first 42 characters of the plain text; empty text leaves the
        // bare prefix.
        val title = if (plainQuestion.isEmpty()) "来做这道题" else "来做这道题：${plainQuestion.take(42)}"
        // The question's own examBankId wins over the fallback chain. Each value is URI-encoded,
        // so a category such as "a b" is sent as "a%20b".
        val queryParams = listOf(
            "questionId" to currentQuestion.id,
            "examBankId" to currentQuestion.examBankId.ifBlank { bankId.ifBlank { "301" } },
            "studyMode" to "0",
            "category" to categoryText,
            "source" to "share",
            "showIcons" to "true",
            "showLeftTimer" to "false"
        ).joinToString("&") { (key, value) -> "$key=${Uri.encode(value)}" }
        val shareData = QuestionMiniProgramSharePayload(
            questionId = currentQuestion.id,
            title = title,
            path = "pages/question/index?$queryParams"
        )
        // The share runs in the given scope, so invoke returns without waiting for it to finish.
        scope.launch {
            context.shareQuestionToWeChat(shareData, messageState)
        }
    }
}
