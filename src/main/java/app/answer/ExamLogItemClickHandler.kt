/*
 * Handles a tap on a history row. Mode 0 toggles ids in filter and any other mode uses sort.
 */
package app.answer

import androidx.compose.runtime.State
import cn.garsatro.cskg.features.history.ExamLogItem

/** 历史记录列表项点击：选择模式下切换选中状态，否则打开详情或记下所选考试。 */
internal class ExamLogItemClickHandler(
    private val mode: Int,
    private val viewModel: UserAnswerViewModel,
    private val onDetail: (String) -> Unit,
    private val isSelectMode: State<Boolean>
) : (ExamLogItem) -> Unit {
    override fun invoke(item: ExamLogItem) {
        val logId = item.id
        if (isSelectMode.value) {
            if (mode == 0) {
                val selected = viewModel.filter
                // Toggling works on a copy that is written back as a new set. For example, {a, b}
                // tapped on b becomes {a}, and tapped on c becomes {a, b, c}.
                val set = selected.value.toMutableSet()
                if (set.contains(logId)) {
                    set.remove(logId)
                } else {
                    set.add(logId)
                }
                selected.value = set
            } else {
                val selected = viewModel.sort
                val set = selected.value.toMutableSet()
                if (set.contains(logId)) {
                    set.remove(logId)
                } else {
                    set.add(logId)
                }
                selected.value = set
            }
        } else {
            // Only status 2 opens the detail by id. Any other status stores the id and exam name
            // as a pair in selectedAnswer.
            if (item.examStatus == 2) {
                onDetail(logId)
            } else {
                viewModel.selectedAnswer.value = logId to item.examName
            }
        }
    }
}
