package app.practice.detail

/** Content type for the list item at the given index; always null. */
class ListItemLambda(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // The lookup still throws IndexOutOfBoundsException for an index outside the list.
        items[p1]
        return null
    }
}
