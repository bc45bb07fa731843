/*
 * Renders one task group card and routes its clicks through an ItemSelectionHandler.
 */
package app.network.request3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
fun LazyItemScope.MemoryCardItemComposable(
    state: MemoryTaskGroup,
    onItemClick: (String, String, Boolean, Int?) -> Unit,
    selectedIds: State<Set<String>>
) {
    // Reading the state here makes this composable recompose when the selection changes.
    val selected = selectedIds.value
    // The handler is rebuilt only when onItemClick changes, and it reads selectedIds at click
    // time.
    val handler = remember(onItemClick) { ItemSelectionHandler(onItemClick, selectedIds) }
    MemoryTaskGroupCard(
        item = state,
        selectedIds = selected,
        onItemClick = handler
    )
}
