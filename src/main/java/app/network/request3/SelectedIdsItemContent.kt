/*
 * Renders one task group through memoryTaskGroupCard, passing the current selection set and a tap
 * handler that forwards the group's menu fields, whether it is selected, and its index.
 */
package app.network.request3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * 列表中的一项：包装 [memoryTaskGroupCard]，注入勾选集合与入口点击处理。
 */
@Composable
internal fun LazyItemScope.SelectedIdsItemContent(
    taskGroup: MemoryTaskGroup,
    onEnterCardMenuTap: (String, String, Boolean, Int) -> Unit,
    selectedInstIds: State<Set<String>>
) {
    val safeSelectedInstIds = selectedInstIds.value
    // Remembered only per callback. The lambda reads selectedInstIds.value when tapped, so it
    // still sees the latest selection even though it is not rebuilt when the set changes.
    val onTap = remember(onEnterCardMenuTap) {
        { group: MemoryTaskGroup ->
            onEnterCardMenuTap(
                group.menuId,
                group.menuName,
                group.instId in selectedInstIds.value,
                group.index
            )
        }
    }
    memoryTaskGroupCard(taskGroup, safeSelectedInstIds, onTap)
}
