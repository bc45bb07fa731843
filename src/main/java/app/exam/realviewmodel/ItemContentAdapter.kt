/*
 * Looks up the item at an index and returns whatever the mapper yields for it; an index outside
 * the list throws.
 */
package app.exam.realviewmodel

import app.nav.NavArgFactoryMapper
import cn.garsatro.cskg.features.real.RealExamItem

class ItemContentAdapter(
    private val content: NavArgFactoryMapper,
    private val items: List<RealExamItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return content.invoke(item)
    }
}
