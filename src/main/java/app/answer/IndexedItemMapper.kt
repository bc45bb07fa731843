/*
 * Applies transform to the item at a given index; invalid indexes throw.
 */
package app.answer

import cn.garsatro.cskg.features.history.ExamLogItem

class IndexedItemMapper(
    val transform: (ExamLogItem) -> Any,
    val items: List<ExamLogItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = transform(items[index])
}
