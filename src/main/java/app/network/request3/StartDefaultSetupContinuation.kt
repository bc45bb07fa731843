/*
 * Calls ReviewApi.markEbbUserConfigSet, then loads home on success or stores the error on failure.
 */
package app.network.request3

import cn.garsatro.cskg.network.NetResult

internal class StartDefaultSetupContinuation(
	private val viewModel: MemoryCardViewModel,
) {
	suspend fun run() {
		// Flags are reset before the request, so busy is true while it runs.
		viewModel.ready.value = false
		viewModel.loading.value = false
		viewModel.busy.value = true
		viewModel.error.value = null
		when (val result = ReviewApi.markEbbUserConfigSet()) {
			is NetResult.Success -> viewModel.loadHome()
			is NetResult.Failure -> {
				// On failure the error text is stored and loading is left true.
				viewModel.error.value = result.error.localizedDescription
				viewModel.loading.value = true
			}
		}
		viewModel.ready.value = true
		viewModel.busy.value = false
	}
}
