/*
 * Maps an index to the list element there, then applies transform; out-of-range indices throw.
 */
package app.answer

import app.nav.ExamLogItemSelector
import kotlin.jvm.internal.Lambda

class ItemAtIndexMapper(@JvmField val transform: ExamLogItemSelector<Any?>, @JvmField val list: List<Any?>): Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val idx = (p1 as Number).toInt()
        val item = list[idx]
        return transform.invoke(item)
    }
}
