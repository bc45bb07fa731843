/*
 * Keeps a lock-free state field, changed only through compare-and-set retry loops on the updater
 * c. d() adds a value: the c_2.a marker is replaced by value.wrapInList(), and an existing List
 * grows by the value. c() moves the state to c_2.c unless it is already c_2.b.
 */
package f7

import app.viewmodel.wrapInList
import c7.y
import x6.h_2
import x6.i_2
import x6.u2_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class a_2<R> : h_2(), b_2, u2_2 {

    @Volatile
    private var state: Any? = null

    /**
     * Returns true only when d returns 0.
     */
    override fun a(value: Any?, idempotent: Any?): Boolean = when (d(value)) {

        0 -> true

        else -> false
    }

    override fun b(segment: y<*>, index: Int) {
    }

    /**
     * Retries until the CAS to c_2.c succeeds; c_2.b is left as it is, and cause is not read.
     */
    override fun c(cause: Throwable) {
        while (true) {

            val state: Any? = c[this]

            if (state === c_2.b) break

            if (!c.compareAndSet(this, state, c_2.c)) continue

            break
        }
    }

    fun d(value: Any?): Int {
        while (true) {

            val state: Any? = c[this]

            // While another thread holds an i_2 in the field, this loop spins until that value is
            // replaced.
            if (state is i_2) continue

            if (state == c_2.b || state is a_2<*>.a_3)

                return 3

            if (state == c_2.c) return 2

            if (state == c_2.a) {
                val update: Any? = value.wrapInList()

                if (c.compareAndSet(this, state, update)) return 1

                continue
            }

            // Any state other than the markers must be a List, otherwise check throws
            // IllegalStateException.
            check(state is List<*>) { "Unexpected state: $state" }

            // List plus builds a new list, so each CAS swaps a whole snapshot; if it fails, the
            // loop re-reads and retries.
            val update: Any? = state + value

            if (c.compareAndSet(this, state, update)) return 1
        }
    }

    override fun invoke(cause: Throwable) = c(cause)

    companion object {

        // The updater is bound to the field named "state", so renaming that field makes newUpdater
        // throw when the class initializes.
        @JvmField
        val c: AtomicReferenceFieldUpdater<a_2<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(a_2::class.java, Any::class.java, "state")

    }

    inner class a_3

}
