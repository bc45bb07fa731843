/*
 * Adapts a course and its view model to coursePaySheet, passing the current pay state and wiring
 * the pay, result and close callbacks.
 */
package app.network.request

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class BottomSheetContent(
    private val course: CourseLesson,
    private val viewModel: CourseViewModel,
    private val payState: State<PayState>,
    private val selection: MutableState<CourseLesson>
) {
  /**
   * Reading payState.value here makes a state change recompose the sheet, while remember keeps
   * each action the same instance across recompositions.
   */
  @Composable
  fun ColumnScope.Content() = coursePaySheet(
    course = course,
    state = payState.value,
    viewModel = viewModel,
    onPay = viewModel::fetchCoursePayInfo,
    onResult = remember { ClearStateAction2(0, selection) },
    onClose = remember(viewModel) { ReloadCourseAction(viewModel, selection) }
  )
}
