package app.nav

import app.deeplink.AppViewModel

class ReceiverMethodRef(
  private val receiver: AppViewModel,
) : Function1<String, Unit> {
  /**
   * Passes each string unchanged to the view model's open.
   */
  override fun invoke(p0: String) {
    receiver.open(p0)
  }
}
