/*
 * Selector 0 configures a JsonBuilder through NetworkCache, selector 1 types a navigation argument
 * as Int, and any other selector renders a string as a literal.
 */
package cn.garsatro.cskg.network

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlinx.serialization.json.JsonBuilder

class NetworkNavLambda(@JvmField val selector: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when(selector) {
            0 -> return NetworkCache.configureJson(p1 as JsonBuilder)
            1 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.type = NavType.IntType
                return Unit
            }
            else -> {
                // Numeric values pass through, everything else is quoted
                val value = p1 as String
                // For example "007" becomes 7, while "4.2", "abc" or a number too large for Long
                // comes back wrapped in double quotes.
                return value.toLongOrNull()
                    ?.toString() ?: "\"$value\""
            }
        }
    }
}
