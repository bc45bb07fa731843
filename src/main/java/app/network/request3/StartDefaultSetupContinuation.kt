package app.network.request3

import cn.garsatro.cskg.network.NetResult

internal class StartDefaultSetupContinuation(
	private val viewModel: MemoryCardViewModel,
) {
	suspend fun run() {
		viewModel.ready = false
		viewModel.loading = false
		viewModel.busy = true
		viewModel.error = null
		// Failure stores the message and sets loading true; success loads home.
		when (val result = MemoryCardRepository.setupDefaults()) {
			is NetResult.Success -> viewModel.loadHome()
			is NetResult.Failure -> {
				viewModel.error = result.error.localizedDescription
				viewModel.loading = true
			}
		}
		// Reached for both results; a throw skips this, leaving busy true.
		viewModel.ready = true
		viewModel.busy = false
	}
}
