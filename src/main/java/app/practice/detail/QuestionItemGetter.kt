package app.practice.detail

// Content type lookup for lazy list items: every item shares the null content type.
class QuestionItemGetter(private val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, as the items themselves would.
        items[index]
        return null
    }
}
