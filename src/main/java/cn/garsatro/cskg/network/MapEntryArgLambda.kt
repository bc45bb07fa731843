/*
 * Selector 0 returns stableKeyEntry of a map entry, cast to R; any other selector sets a
 * navigation argument's type to string.
 */
package cn.garsatro.cskg.network

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

@Suppress("UNCHECKED_CAST")
class MapEntryArgLambda<R>(@JvmField val selector: Int) : (Any?) -> R {
    override fun invoke(p1: Any?): R {
        when(selector) {
            0 -> return (p1 as Map.Entry<*, *>).stableKeyEntry() as R
            else -> {
                val navArgument = p1 as NavArgumentBuilder
                @Suppress("UNCHECKED_CAST")
                navArgument.type = NavType.StringType
                // Unit is cast to R without a check, so callers using this branch must treat the
                // result as Unit.
                return Unit as R
            }
        }
    }
}
