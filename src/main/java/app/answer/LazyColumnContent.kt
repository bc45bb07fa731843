/*
 * Builds the history list body: one lazy item per exam log, then an optional loading row and an
 * optional bottom spacer.
 */
package app.answer

import androidx.compose.foundation.lazy.LazyListScope
import app.nav.ExamLogItemSelector
import cn.garsatro.cskg.features.history.ExamLogItem

internal class LazyColumnContent(
    private val items: List<ExamLogItem>,
    private val showLoading: Boolean,
    private val showSpacer: Boolean,
    private val selectedIds: Set<String>,
    private val itemContent: (ExamLogItem) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val keySelector = ExamLogItemSelector<Any>(1)
        // Key and content type come from the item at each index. Each row is drawn by
        // ExamLogItemContent from the whole list and its index.
        scope.items(
            count = items.size,
            key = { index -> keySelector(items[index]) },
            contentType = { index -> NullLambda.instance(items[index]) },
            itemContent = { index -> ExamLogItemContent(items, showSpacer, selectedIds, itemContent)(this, index) }
        )
        // The loading row is added first, so the spacer stays last when both are shown.
        if (showLoading) {
            scope.item(content = HistoryScreenLambdas.loadingMoreItem)
        }
        if (showSpacer) {
            scope.item(content = HistoryScreenLambdas.bottomSpacerItem)
        }
    }
}
