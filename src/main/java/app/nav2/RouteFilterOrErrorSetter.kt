/*
 * Kind 0 treats the payload as a host and returns true when a destination's id is not in its map;
 * any other kind stores the string argument in the payload state and returns Unit.
 */
package app.nav2

import androidx.compose.runtime.MutableState

import navigation.NavDestinationEntry

class RouteFilterOrErrorSetter(
    private val mPayload: Any,
    private val mKind: Int
) : Function1<Any?, Any?> {

    override operator fun invoke(param: Any?): Any? {
        when (this.mKind) {
            0 -> {
                return !(mPayload as NavigatorHost).destinations
                    .containsKey((param as NavDestinationEntry).navDestination.id)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val state = mPayload as MutableState<String>
                state.value = param as String
                return Unit
            }
        }
    }

}
