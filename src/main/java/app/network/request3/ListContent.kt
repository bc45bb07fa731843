/*
 * Builds a lazy list's content when invoked on a LazyListScope. It adds a header item driven by
 * headerState, then a primary and a secondary section. Each section has a fixed header, a
 * placeholder when its list is empty, and one item per group, sharing onItemClick and
 * selectionState.
 */
package app.network.request3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance

class ListContent(
    val primaryItems: ArrayList<MemoryTaskGroup>,
    val secondaryItems: ArrayList<MemoryTaskGroup>,
    val headerState: State<*>,
    val onItemClick: kotlin.jvm.functions.Function4<*, *, *, *, kotlin.Unit>,
    val selectionState: State<*>
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        val scope = p1
        scope.item(content = composableLambdaInstance(-450483249, true, LazyItemContent(headerState = headerState)))
        scope.item(content = PlansComposables.primaryHeader)
        // The placeholder takes the place of group items only when the list is empty, so an empty
        // primary list yields header, primary header, primary placeholder.
        if (primaryItems.isEmpty()) {
            scope.item(content = PlansComposables.primaryEmpty)
        }
        var items = primaryItems
        var index = 0
        while (index < items.size) {
            val task = items[index]
            scope.item(content = composableLambdaInstance(1088770417, true, MemoryCardItemComposable(task = task, onItemClick = onItemClick, selectionState = selectionState)))
            index = index + 1
        }
        scope.item(content = PlansComposables.secondaryHeader)
        if (secondaryItems.isEmpty()) {
            scope.item(content = PlansComposables.secondaryEmpty)
        }
        items = secondaryItems
        index = 0
        while (index < items.size) {
            val task = items[index]
            // Secondary rows use SelectedIdsItemContent instead of the MemoryCardItemComposable
            // used for primary rows.
            scope.item(content = composableLambdaInstance(-1889267288, true, SelectedIdsItemContent(task = task, onItemClick = onItemClick, selectionState = selectionState)))
            index = index + 1
        }
    }
}
