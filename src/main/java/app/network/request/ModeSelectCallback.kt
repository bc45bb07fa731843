/*
 * Binds one lesson to a selection callback so it serves as a plain mode handler.
 */
package app.network.request

class ModeSelectCallback(
    private val onSelect: (CourseLesson, ContentType) -> Unit,
    private val item: CourseLesson
) : (ContentType) -> Unit {

    override fun invoke(type: ContentType) {
        onSelect(item, type)
    }
}
