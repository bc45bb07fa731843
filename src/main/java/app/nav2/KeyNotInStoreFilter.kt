/*
 * Predicate that is true when the string is not among the stored info's keys.
 */
package app.nav2

import navigation.LessonTypeInfo

class KeyNotInStoreFilter(
    private val mBackStackState: LessonTypeInfo
) : Function1<String, Boolean> {
    override fun invoke(str: String): Boolean {
        return !this.mBackStackState.keys().contains(str)
    }
}
