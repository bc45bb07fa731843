/*
 * Wraps an enum's constant array as a read-only EnumEntries list whose lookups go by ordinal.
 */
package app.enums

import java.io.Serializable
import kotlin.enums.EnumEntries

class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // Identity check at the ordinal; getOrNull turns an out-of-range ordinal into false.
        return entries.getOrNull(ordinal) === element
    }

    override operator fun get(index: Int): T {
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Returns the same as indexOf, the ordinal or -1.
     */
    override fun lastIndexOf(element: T): Int {
        return indexOf(element)
    }
}
