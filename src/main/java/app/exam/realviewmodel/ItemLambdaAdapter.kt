/*
 * Looks up the item at an index and returns the wrapped function's result for it.
 */
package app.exam.realviewmodel

import cn.garsatro.cskg.features.real.RealExamItem

class ItemLambdaAdapter(
    private val content: (RealExamItem) -> Any?,
    private val items: List<RealExamItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return content(item)
    }
}
