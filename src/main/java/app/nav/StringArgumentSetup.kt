/*
 * Sets a navigation argument's type to string, leaving its default value and nullability
 * untouched.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal class StringArgumentSetup : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        return 
    }
}
