/*
 * Kind 0 pops the back stack and yields Unit; any other kind builds a NavInflater from the
 * controller's context and navigator provider.
 */
package app.nav

import androidx.navigation.NavInflater as GraphInflater
import app.navcore.NavActions

class ContextProviderFactory(
  private val navActions: NavActions,
  private val kind: Int,
) : Function0<Any> {
  override fun invoke(): Any = when (kind) {
    0 -> {
      navActions.popBackStack()
      Unit
    }
    else -> GraphInflater(navActions.context, navActions.navigatorProvider)
  }
}
