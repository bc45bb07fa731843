/*
 * Per-entry callback that sets the shared flag, so the caller can tell an entry was seen, then
 * navigates the host to the fixed destination with no extra entries.
 */
package app.nav2

import android.os.Bundle

import kotlin.jvm.internal.Ref

import navigation.BackStackEntry
import navigation.NavDestinationEntry

class NavigateEntryAction(
    private val mHasEntry: Ref.BooleanRef,
    private val mNavigator: NavigatorHost,
    private val mDestination: NavDestinationEntry,
    private val mArgs: Bundle?
) : Function1<BackStackEntry, Unit> {

    override fun invoke(backStackEntry: BackStackEntry) {
        this.mHasEntry.element = true
        val emptyList = emptyList<BackStackEntry>()
        this.mNavigator.navigate(this.mDestination, this.mArgs, backStackEntry, emptyList)
    }
}
