/*
 * Handles a lesson click that carries a ContentType: idle lessons become the selected lesson, and
 * others pass their id and the type to onSelect.
 */
package app.network.request

import androidx.compose.runtime.MutableState

class LessonTypeClickHandler(
    private val selectedLesson: MutableState<CourseLesson?>,
    private val onSelect: (String, ContentType) -> Unit
): (CourseLesson, ContentType) -> Unit {
    override fun invoke(lesson: CourseLesson, type: ContentType) {
        if (lesson.isIdle()) {
            selectedLesson.value = lesson
        } else {
            onSelect(lesson.lessonId, type)
        }
    }
}
