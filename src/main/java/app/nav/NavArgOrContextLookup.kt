package app.nav

import android.content.Context
import android.content.ContextWrapper

class NavArgOrContextLookup(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            (input as androidx.navigation.NavArgumentBuilder).a.a = androidx.navigation.NavType.g as androidx.navigation.NavType<Any?>
            Unit
        }
        else -> {
            // Unwraps one level only, and a Context that is not a ContextWrapper yields null.
            val context = input as Context
            if (context is ContextWrapper) context.baseContext else null
        }
    }
}
