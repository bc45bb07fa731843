package app.nav

import app.nav2.NavArgumentBuilder
import app.nav2.NavType

/**
 * Argument-builder callback that only sets the argument type to NavType.i.
 */
class NavArgumentTypeConfig : (NavArgumentBuilder) -> kotlin.Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.a.a = NavType.i
    }
}
