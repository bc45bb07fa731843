package practice

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * ModalBottomSheet 的内容
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
fun ModalSheetContent(
    scope: kotlinx.coroutines.CoroutineScope,
    sheetState: androidx.compose.material3.SheetState,
    showSheet: androidx.compose.runtime.MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    val onCancel = remember(scope, sheetState) { ShowSheetAction(scope, sheetState, showSheet) }
    PracticeSetView(onClose = onCancel)
}
