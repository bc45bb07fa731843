/*
 * Routes a lesson click: idle lessons are stored as the selected lesson, and others are opened by
 * id in notes or practice mode.
 */
package app.network.request

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class LessonClickHandler(
    private val onOpen: (String, String) -> Unit,
    private val selectedLesson: MutableState<CourseLesson?>,
    private val notesMode: State<Boolean>
): (CourseLesson) -> Unit {
    override fun invoke(lesson: CourseLesson) {
        if (lesson.isIdle()) {
            selectedLesson.value = lesson
        } else {
            // notesMode is read at click time, not captured when the handler is built.
            val mode = if (notesMode.value) "notes" else "practice"
            onOpen(lesson.lessonId, mode)
        }
    }
}
