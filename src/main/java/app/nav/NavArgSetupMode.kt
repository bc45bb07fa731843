package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgSetupMode() : Function1<NavArgumentBuilder, Unit> {
  override fun invoke(p1: NavArgumentBuilder) {
    // Sets only the argument's type: the menu name is a string.
    p1.type = NavType.StringType
  }
}
