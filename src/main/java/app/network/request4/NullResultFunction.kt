/*
 * Singleton function that ignores its argument and always returns null.
 */
package app.network.request4

object NullResultFunction : (Any?) -> Any? {
    override fun invoke(unused: Any?) = null
}
