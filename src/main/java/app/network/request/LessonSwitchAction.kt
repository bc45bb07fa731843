/*
 * Handles a lesson chosen from the lesson menu, always closing menuOpen first, then either loading
 * pay info or reporting the choice.
 */
package app.network.request

import androidx.compose.runtime.MutableState

internal class LessonSwitchAction(
    private val viewModel: CourseViewModel,
    private val onSelected: (String, String) -> Unit,
    private val mode: AddDraftAction,
    val menuOpen: MutableState<Boolean>,
    val selectedLesson: MutableState<CourseLesson?>
) : (CourseLesson) -> Unit {

    override fun invoke(next: CourseLesson) {
        // An isIdle lesson is stored in selectedLesson, not passed to onSelected; any other goes
        // out with the construction-time mode key.
        if (next.isIdle()) {
            setBooleanState(menuOpen, false)
            selectedLesson.value = next
            viewModel.fetchCoursePayInfo()
        } else {
            setBooleanState(menuOpen, false)
            onSelected(next.lessonId, mode.key)
        }
    }
}
