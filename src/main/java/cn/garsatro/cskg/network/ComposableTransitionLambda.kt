/*
 * Selector 0 casts its argument to a JsonBuilder and returns NetworkManager.configureJson's
 * result; every other selector ignores its argument and returns ExitTransition.None.
 */
package cn.garsatro.cskg.network

import androidx.compose.animation.ExitTransition
import kotlinx.serialization.json.JsonBuilder

class ComposableTransitionLambda(@JvmField val selector: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when(selector) {
            0 -> return NetworkManager.configureJson(p1 as JsonBuilder)
            else -> return ExitTransition.None
        }
    }
}
