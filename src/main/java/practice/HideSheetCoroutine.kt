/*
 * Wraps hiding a Material3 sheet as a suspend function object that suspends on sheetState.hide()
 * and ignores the scope it is given.
 */
package practice

import kotlinx.coroutines.CoroutineScope

/**
 * launch { sheetState.hide() } 协程块
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class HideSheetCoroutine(
    val sheetState: androidx.compose.material3.SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
