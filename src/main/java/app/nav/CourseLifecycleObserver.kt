/*
 * Types a navigation argument as String and sets no default value.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class CourseLifecycleObserver :
    (androidx.navigation.NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
