/*
 * Takes the view model's pending currentUrl, if any, clears it, and then passes it to load.
 */
package app.jallatix

class PendingFlushAction(
    private val viewModel: XMindViewModel
) : () -> Unit {
    override fun invoke() {
        val pendingUrl = viewModel.currentUrl
        if (pendingUrl != null) {
            viewModel.currentUrl = null
            viewModel.load(pendingUrl)
        }
    }
}
