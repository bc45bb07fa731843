/*
 * Coroutine body that first syncs the shared repository instance, then closes the view model's
 * current route; a null route skips the close.
 */
package app.nav

import app.data.AppRepository
import app.deeplink.AppViewModel
import kotlinx.coroutines.CoroutineScope

class ExamCleanupCoroutine(
    val viewModel: AppViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        AppRepository.getInstance().sync()
        val route = this@ExamCleanupCoroutine.viewModel.route
        if (route != null) {
            this@ExamCleanupCoroutine.viewModel.close(route)
        }
    }
}
