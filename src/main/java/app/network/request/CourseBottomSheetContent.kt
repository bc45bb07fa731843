/*
 * Renders the course purchase sheet body by reading the pay state and passing it to
 * coursePaySheet, wiring pay-info loading to the view model and course changes to loadCourse.
 */
package app.network.request

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * 课程购买底部弹窗内容
 */
@Composable
private fun ColumnScope.CourseBottomSheetContent(
    sheetData: CourseItem,
    viewModel: CourseViewModel,
    courseId: String,
    uiState: State<CoursePayState>,
    selectedItem: MutableState<CourseItem?>,
    sheetVisible: MutableState<Boolean>
) {
    // Reading value here ties this composable's recomposition to uiState; extra info below falls
    // back to "{}" when no item is selected.
    val state = uiState.value
    coursePaySheet(
        sheetData = sheetData,
        uiState = state,
        viewModel = viewModel,
        onLoadCoursePayInfo = viewModel::fetchCoursePayInfo,
        getExtraInfo = { selectedItem.value?.getAllProperties() ?: "{}" },
        onCourseChange = { loadCourse(viewModel, courseId, selectedItem, sheetVisible) },
    )
}
