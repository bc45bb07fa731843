/*
 * Maps an index to delegate(items[index]); an out-of-range index throws from the list.
 */
package app.network.request4

class ListItemMapper(
    private val delegate: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return delegate(item)
    }
}
