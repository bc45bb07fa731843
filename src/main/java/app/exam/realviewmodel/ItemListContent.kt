/*
 * Composes the row for the item at a given index and wires a click to the callback with that item;
 * the scope argument goes unused.
 */
package app.exam.realviewmodel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.garsatro.cskg.features.real.RealExamItem

class ItemListContent(
    private val items: List<RealExamItem>,
    private val onItemClick: (RealExamItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        RealExamItem(item = item, onClick = { onItemClick(item) })
    }
}
