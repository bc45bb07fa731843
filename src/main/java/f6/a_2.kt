/*
 * Finds Throwable.addSuppressed by reflection once, when the nested holder is first initialized.
 * a() then calls it to attach exception to cause, and does nothing if the lookup found no match.
 */
package f6

import java.lang.reflect.Method

/**
 * A helper class for adding suppressed exceptions safely.
 */
open class a_2 {

    open fun a(cause: Throwable, exception: Throwable) {
        val addSuppressed = a_3.a ?: return
        // cause is the receiver and exception the argument, so exception is recorded as suppressed
        // on cause.
        addSuppressed.invoke(cause, exception)
    }

    object a_3 {

        @JvmField
        val a: Method?

        init {
            val methods = Throwable::class.java.methods
            var add: Method? = null
            var get: Method? = null
            for (method in methods) {
                if (add != null && get != null) break
                // A match needs the exact name and exactly one parameter of type Throwable.
                if (method.name.let { it == "addSuppressed" } &&
                    method.parameterTypes
                        .let { it.singleOrNull() }
                        .let { it == Throwable::class.java }
                ) {
                    add = method
                } else if (method.name.let { it == "getSuppressed" }) {
                    get = method
                }
            }
            a = add
        }
    }
}
