/*
 * Picks one of two jobs by variant: 0 types a navigation argument as Int with default 0, while any
 * other value turns a String pair into a "key=value" query fragment.
 */
package app.nav

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class AddOrderRequest2(
    val variant: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.IntType
                builder.defaultValue = 0
                Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST") val pair = p1 as Pair<String, String>
                val (component1, component2) = pair
                val encode = URLEncoder.encode(component2, StandardCharsets.UTF_8.name())
                // URLEncoder writes spaces as "+", so they are swapped for %20, e.g. ("name", "a
                // b") gives "name=a%20b".
                val replace = encode.replace("+", "%20")
                component1 + "=" + replace
            }
        }
    }
}
