/*
 * Renders one exam log row in a lazy list, passing the entry at index, the selection mode, whether
 * its id is selected, and a click that forwards that entry.
 */
package app.answer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.garsatro.cskg.features.history.ExamLogItem

class ExamLogItemContent(
    val examLogs: List<ExamLogItem>,
    val isSelectionMode: Boolean,
    val selectedIds: Set<Any?>,
    val onItemClick: (ExamLogItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val log = examLogs[index]
        HistoryListItem(log, isSelectionMode, selectedIds.contains(log.id)) { onItemClick(log) }
    }
}
