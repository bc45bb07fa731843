/*
 * Callback that clears the view model's pending value when invoked.
 */
package app.nav

import app.deeplink.AppViewModel

class CancelPendingRef(
    private val receiver: AppViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.pending = null
    }
}
