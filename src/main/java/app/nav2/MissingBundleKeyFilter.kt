/*
 * Predicate that is true when the bundle holds no entry for the given key.
 */
package app.nav2

import android.os.Bundle

class MissingBundleKeyFilter(
    private val mArgumentNames: Bundle
) : Function1<String, Boolean> {
    
    override operator fun invoke(key: String): Boolean {
        return !mArgumentNames.containsKey(key)
    }
    
}
