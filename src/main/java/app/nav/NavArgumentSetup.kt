package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType

// kind 0 sets up a string argument with a default value; other kinds read a field of a back stack entry.
internal class NavArgumentSetup(private val kind: Int) : (Any) -> Any? {
    override fun invoke(builder: Any): Any? {
        return when (kind) {
            0 -> {
                val b = builder as NavArgumentBuilder
                b.type = NavType.StringType
                // This is used for examName on the continue route, where a missing value falls
                // back to this default.
                b.defaultValue = "继续答题"
                Unit
            }
            else -> {
                // Other kinds need a back stack entry, and any other type throws
                // ClassCastException.
                val entry = builder as NavBackStackEntry
                entry.arguments
            }
        }
    }
}
