package app.nav

import app.deeplink.AppViewModel
import kotlinx.coroutines.CoroutineScope

/** Launched after a successful login: runs the link that waited for it (AppViewModel.draft). */
class SeekCompleteListener(private val viewModel: AppViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val route = viewModel.draft ?: return
        viewModel.draft = null
        viewModel.handleDeepLink(route)
    }
}
