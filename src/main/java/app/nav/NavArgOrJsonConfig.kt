package app.nav

import app.nav2.NavArgumentBuilder
import app.nav2.NavType
import app.serialization2.JsonBuilder

// kind 0 configures a navigation argument, any other kind a Json builder
class NavArgOrJsonConfig(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Any kind other than 0 casts to JsonBuilder, so a wrong argument type throws
        // ClassCastException.
        when (kind) {
            0 -> (p1 as NavArgumentBuilder).a.a = NavType.i
            else -> (p1 as JsonBuilder).apply { b = true; c = true; d = true }
        }
    }
}
