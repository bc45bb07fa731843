/*
 * Renders the question list as answer-card cells in a lazy grid, as a function value that can be
 * passed wherever a LazyGridScope builder is expected.
 */
package app.report.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import cn.garsatro.cskg.features.practice.Detail.Question

/**
 * LazyVerticalGrid 内容：将题目列表渲染为答题卡格子。
 *
 * @param questions 题目列表
 * @param onItemClick 点击回调，参数为题目下标
 */
class ReportGridContent(
    private val questions: List<Question>,
    private val onItemClick: (Int) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Emits exactly one cell per question; contentType returns null for every index, so all
        // cells share one content type.
        scope.items(
            count = questions.size,
            contentType = { index -> questions[index]; null },
        ) { index ->
            val question = questions[index]
            // Shows a 1-based number but reports the 0-based index, so the third question shows 3
            // and calls onItemClick(2).
            AnswerCardItem(
                number = index + 1,
                question = question,
                onClick = { onItemClick(index) },
            )
        }
    }
}
