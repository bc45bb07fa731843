/*
 * With variant 0, types a navigation argument as String with no default. Every other variant
 * ignores its input without casting it.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgDefaultInit(
    val variant: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val it = p1 as NavArgumentBuilder
                it.type = NavType.StringType
                Unit
            }
            else -> Unit
        }
    }
}
