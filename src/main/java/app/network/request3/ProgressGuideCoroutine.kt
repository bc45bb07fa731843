/*
 * Saves page as the daily goal and, only on success, makes visibleState true; the result is
 * returned.
 */
package app.network.request3

import androidx.compose.runtime.MutableState

suspend fun progressGuideCoroutine(
    viewModel: MemoryCardViewModel,
    visibleState: MutableState<Boolean>,
    page: Int
): Boolean {
    val success = viewModel.saveDailyGoal(page)
    if (success) {
        visibleState.value = true
    }
    return success
}
