package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlinx.serialization.json.JsonBuilder

// kind 0 configures a navigation argument, any other kind a Json builder
class NavArgOrJsonConfig(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Any kind other than 0 casts to JsonBuilder, so a wrong argument type throws
        // ClassCastException.
        when (kind) {
            0 -> (p1 as NavArgumentBuilder).type = NavType.StringType
            else -> (p1 as JsonBuilder).apply { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }
        }
    }
}
