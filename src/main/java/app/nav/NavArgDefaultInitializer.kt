/*
 * Applied to a navigation argument builder, makes that argument a string-typed argument.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgDefaultInitializer : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
