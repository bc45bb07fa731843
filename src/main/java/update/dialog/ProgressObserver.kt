/*
 * Two callback classes that push results into Compose state: one stores a download id and ends the
 * downloading state when the id is null, the other forwards a task item's click with its current
 * selection.
 */
package update.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.network.request3.MemoryTaskItem

/**
 * 下载 ID 回调 - 记录下载任务 ID，获取失败时结束下载状态
 */
class ProgressObserver(
    private val downloadIdState: MutableState<Long?>,
    private val downloadingState: MutableState<Boolean>,
) : (Long?) -> Unit {
    override fun invoke(downloadId: Long?) {
        downloadIdState.value = downloadId
        // A null id means the download failed, so the button becomes usable again.
        if (downloadId == null) {
            downloadingState.value = false
        }
    }
}

/**
 * 任务项点击回调 - 附带当前选中状态
 */
class MemoryTaskItemClickHandler(
    private val onItemClick: (String, String, Boolean, Long) -> Unit,
    private val selectedIds: State<Set<String>>,
) : (MemoryTaskItem) -> Unit {
    override fun invoke(item: MemoryTaskItem) {
        val id = item.id
        // A null title becomes an empty string, count is widened to Long, and selection is read at
        // click time.
        onItemClick(id, item.title ?: "", selectedIds.value.contains(id), item.count.toLong())
    }
}
