/*
 * Abstract keyed store of creation extras; subclasses decide how lookup works, while equality,
 * hashing and toString use only the internal map.
 */
package viewmodel

abstract class CreationExtras internal constructor() {
    internal val extras = mutableMapOf<Key<*>, Any?>()
    abstract operator fun <T> get(key: Key<T>): T?
    object EmptyExtras : CreationExtras() {
        // EmptyExtras answers null for every key without reading the map.
        override fun <T> get(key: Key<T>): T? {
            return null
        }
    }
    interface Key<T>
    override fun equals(other: Any?): Boolean {
        if (other !is CreationExtras) return false
        return extras == other.extras
    }
    override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }
    override fun hashCode(): Int {
        return extras.hashCode()
    }
}
