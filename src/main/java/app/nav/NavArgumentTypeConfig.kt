/*
 * Sets a navigation argument's type to string when applied to its builder.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgumentTypeConfig : (NavArgumentBuilder) -> kotlin.Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
