/*
 * Watches the index of the last visible item and calls onLoadMore once it is within two items of
 * the end of logs, unless loading or end-reached is set. The flags and the list are captured at
 * construction, so new values need a new instance.
 */
package app.answer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import cn.garsatro.cskg.features.history.ExamLogItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * 滚动到底部检测：当 visibleIndex 接近 logs 末尾时触发 onLoadMore。
 *
 * ScrollEndCollector 是 FlowCollector 实现，用于 snapshotFlow 的 collect。
 * ScrollEndEffect 负责创建 collector 并启动 collect flow。
 */
class ScrollEndEffect(
    private val listState: LazyListState,
    private val isLoading: Boolean,
    private val logs: List<ExamLogItem>,
    private val isEndReached: Boolean,
    private val onLoadMore: () -> Unit
) {

    /**
     * FlowCollector 实现：收集 snapshotted visibleIndex，
     * 当滚到距底 2 项时触发 loadMore。
     */
    private class ScrollEndCollector(
        private val isLoading: Boolean,
        private val logs: List<ExamLogItem>,
        private val isEndReached: Boolean,
        private val onLoadMore: () -> Unit
    ) : FlowCollector<Int?> {
        override suspend fun emit(value: Int?) {
            // With 20 logs it fires when the last visible index is 18 or more. With an empty list
            // the threshold is -2, so any visible index fires. A null index, meaning nothing is
            // visible, never fires.
            if (!isLoading && value != null && value >= logs.size - 2 && !isEndReached) {
                onLoadMore()
            }
        }
    }

    suspend fun invokeSuspend() {
        val flow = snapshotFlow {
            val info = listState.layoutInfo
            info.visibleItemsInfo.lastOrNull()?.index
        }
        // snapshotFlow skips repeated equal values, so onLoadMore runs once per new last index and
        // not on every layout pass. collect only returns when the calling coroutine is cancelled.
        flow.collect(ScrollEndCollector(isLoading, logs, isEndReached, onLoadMore) as FlowCollector<Int?>)
    }
}
