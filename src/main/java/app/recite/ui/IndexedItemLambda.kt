/*
 * Maps the item at a numeric index, truncated to Int, through mapper.
 */
package app.recite.ui

class IndexedItemLambda(private val mapper: (Any?) -> Any?, private val items: List<Any?>) :
    Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        return mapper(items[(p1 as Number).toInt()])
    }
}
