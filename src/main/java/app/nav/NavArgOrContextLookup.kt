package app.nav

import android.content.Context
import android.content.ContextWrapper

class NavArgOrContextLookup(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            (input as m1.p_2).a.a = m1.s0_2.g as m1.s0_2<Any?>
            Unit
        }
        else -> {
            // Unwraps one level only, and a Context that is not a ContextWrapper yields null.
            val context = input as Context
            if (context is ContextWrapper) context.baseContext else null
        }
    }
}
