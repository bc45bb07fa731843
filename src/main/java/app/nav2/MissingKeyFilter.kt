/*
 * Predicate that returns true when the string is not among the stored info's keys.
 */
package app.nav2

import navigation.LessonTypeInfo

class MissingKeyFilter(
    private val mBackStackState: LessonTypeInfo
) : Function1<String, Boolean> {
    override operator fun invoke(str: String): Boolean {
        return !this.mBackStackState.keys().contains(str)
    }
}
