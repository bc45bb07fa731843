package cn.garsatro.cskg.network

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class MapEntryArgLambda(@JvmField val selector: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when(selector) {
            0 -> return (p1 as Map.Entry<*, *>).stableKeyEntry()
            else -> {
                val navArgument = p1 as NavArgumentBuilder
                @Suppress("UNCHECKED_CAST")
                navArgument.type = NavType.StringType
                return Unit
            }
        }
    }
}
