/*
 * One-argument function ignoring its input and always returning null; instance is shared.
 */
package app.answer

import kotlin.jvm.internal.Lambda

class NullLambda(arity: Int): Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val instance: Function1<Any?, Any?> = NullLambda(1)
    }
}
