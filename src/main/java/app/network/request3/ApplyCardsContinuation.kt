/*
 * Runs one suspending step that asks the view model to save progress.
 */
package app.network.request3

internal class ApplyCardsContinuation(
	private val viewModel: MemoryCardDetailViewModel,
) {
	suspend fun run() {
		viewModel.saveProgress()
	}
}
