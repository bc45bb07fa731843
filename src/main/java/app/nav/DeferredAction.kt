package app.nav

import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

// kind selects which of the bundled deferred actions runs on target.
internal class DeferredAction(private val target: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (target as NavHostController).popBackStack()
                return Unit
            }
            1 -> {
                // The entry's SavedStateHandle: readable only from CREATED until it is destroyed
                // (Navigation throws otherwise), scoped to the entry and reused on later calls.
                return (target as NavBackStackEntry).savedStateHandle
            }
            2 -> {
                (target as MutableState<Boolean>).value = false
                return Unit
            }
            else -> {
                // Kinds above 2 expect a plain function and run it. A mismatched target throws
                // ClassCastException.
                val fn = target as Function0<Unit>
                fn.invoke()
                return Unit
            }
        }
    }
}
