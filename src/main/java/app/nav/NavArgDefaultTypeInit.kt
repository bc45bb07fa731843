/*
 * Marks a navigation argument as String, leaving its nullability and default untouched.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgDefaultTypeInit : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
