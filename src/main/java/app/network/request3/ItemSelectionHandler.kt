/*
 * Adapts a list click to onItemSelected, passing menuId, the title or an empty string, whether it
 * is selected now, and the stage.
 */
package app.network.request3

import androidx.compose.runtime.State

class ItemSelectionHandler(
    private val onItemSelected: (String, String, Boolean, Int?) -> Unit,
    private val selectedIds: State<Set<String>>
) : (MemoryTaskItem) -> Unit {
    override fun invoke(item: MemoryTaskItem) {
        onItemSelected(item.menuId, item.title ?: "", item.menuId in selectedIds.value, item.taskStage)
    }
}
