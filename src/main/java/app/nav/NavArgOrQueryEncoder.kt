package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

// kind 0 configures the history route's initialTab argument: an Int that defaults to the first tab
class NavArgOrQueryEncoder(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.IntType
        p1.defaultValue = 0
    }
}
