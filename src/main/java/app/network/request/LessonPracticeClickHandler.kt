/*
 * Routes a lesson click: idle lessons are only stored as selected, and every other lesson opens by
 * id in practice mode.
 */
package app.network.request

import androidx.compose.runtime.MutableState

class LessonPracticeClickHandler(
    private val selectedLesson: MutableState<CourseLesson?>,
    private val onOpen: (String, String) -> Unit
): (CourseLesson) -> Unit {
    override fun invoke(lesson: CourseLesson) {
        if (lesson.isIdle()) {
            selectedLesson.value = lesson
        } else {
            onOpen(lesson.lessonId, "practice")
        }
    }
}
