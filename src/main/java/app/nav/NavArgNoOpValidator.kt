/*
 * For variant 0, types a navigation argument as Int with no default. Other variants ignore the
 * input, so no cast happens.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgNoOpValidator(
    val variant: Int,
) : (Any?) -> kotlin.Unit {
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val it = p1 as NavArgumentBuilder
                it.type = NavType.IntType
            }
            else -> {}
        }
    }
}
