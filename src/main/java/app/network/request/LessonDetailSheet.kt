/*
 * Renders a lesson's detail sheet inside a column: it reads the lesson id, keeps a dismiss action
 * tied to the sheet-visibility state and a switch action holding the view model, callback, data
 * source and both shared states, then passes all three to the chapter picker.
 */
package app.network.request

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.bellabex.generate.ActionRunner

class LessonDetailSheet(
    val lesson: CourseLesson,
    val controller: CourseViewModel,
    val onConfirm: (String, String) -> Unit,
    val dataSource: AddDraftAction,
    val sheetVisible: MutableState<Boolean>,
    val pendingLesson: MutableState<CourseLesson?>
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        val lessonId = lesson.lessonId
        // Without keys, the first runner is kept for as long as this call stays in composition,
        // even if a later instance passes a different visibility state.
        val dismissAction = remember {
            ActionRunner(
                sheetVisible,
                1
            )
        }
        // Rebuilt only when the view model, the callback or the data source change
        val switchAction = remember(controller, onConfirm, dataSource) {
            LessonSwitchAction(
                controller,
                onConfirm,
                dataSource,
                sheetVisible,
                pendingLesson
            )
        }
        courseChapterPicker(lessonId, dismissAction, switchAction)
    }
}
