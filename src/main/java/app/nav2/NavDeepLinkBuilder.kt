/*
 * Holds a destination entry, a lazily resolved matcher and a deep-link argument map, and tests a
 * route string against that matcher. matchRoute forces the lazy value, so navController must be
 * set before matching, or every call returns null.
 */
package app.nav2

import android.net.Uri

import java.util.ArrayList
import java.util.LinkedHashMap

import navigation.LessonTypeInfo
import navigation.NavDestinationEntry

class NavDeepLinkBuilder(val navigator: NavDestinationEntry) {
    var route: String? = null
    val arguments = ArrayList<Any>()
    val deepLinkMap = LinkedHashMap<String, Any>()
    var navController: Lazy<LessonTypeInfo?>? = null
    var destinationId = 0
    
    fun matchRoute(route: String): NavDestinationEntry.Match? {
        val matcher: LessonTypeInfo?
        matcher = (this.navController)?.value
        if (matcher != null) {
            // The route becomes an android-app URI for the matcher. A null argument result from
            // the matcher falls through to the final null.
            Uri.parse("android-app://androidx.navigation/$route").let { uri ->
                matcher.matchArguments(uri, this.deepLinkMap)?.let { args ->
                    val pathSegmentCount = matcher.matchSegmentCount(uri)
                    val isExactDeepLink = matcher.isExactMatch
                    return NavDestinationEntry.Match(
                        navigator,
                        args,
                        isExactDeepLink,
                        pathSegmentCount,
                        false,
                        -1
                    )
                }
            }
        }
        return null
    }
}
