/*
 * Cleans the review log through ReviewApi, clearing the local repository on success; failures and
 * exceptions put a message in viewModel.error and return false.
 */
package app.network.request3

import cn.garsatro.cskg.network.NetResult
import kotlinx.coroutines.CancellationException

suspend fun cleanProgressCoroutine(
    viewModel: MemoryCardViewModel
): Boolean {
    return try {
        val result = ReviewApi.cleanReviewLog()
        when (result) {
            is NetResult.Success -> {
                viewModel.repository.clearAll()
                true
            }
            is NetResult.Failure -> {
                viewModel.error.value = result.error.localizedDescription
                false
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation isn't caught as an ordinary failure below.
        throw e
    } catch (e: Exception) {
        viewModel.error.value = e.message
        false
    }
}
