package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgSetupPageSize() : Function1<NavArgumentBuilder, Unit> {
  override fun invoke(p1: NavArgumentBuilder) {
    // Sets only the argument's type, to String.
    p1.type = NavType.StringType
  }
}
