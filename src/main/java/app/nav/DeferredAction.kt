package app.nav

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

// kind selects which of the bundled deferred actions runs on target.
internal class DeferredAction(private val target: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (target as NavHostController).c()
                return Unit
            }
            1 -> {
                val entry = target as NavBackStackEntry
                val handle = entry.j
                // The saved state is readable only after the entry reaches CREATED and before it
                // is destroyed. Either violation throws.
                if (!handle.i) {
                    throw java.lang.IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                if (handle.j.currentState == Lifecycle.State.DESTROYED) {
                    throw java.lang.IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                // Uses the entry's own factory, so the view model is scoped to that entry and
                // reused on later calls.
                val t = ViewModelProvider.create(handle.a, handle.m.value as ViewModelProvider.Factory)
                val holder = t.get(p1.e_2.a_2::class)
                return holder.b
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
