/*
 * Per-entry callback that flags the origin as found, then navigates the host to the entry's
 * destination with the list slice from the shared search index through that entry.
 */
package app.nav2

import android.os.Bundle

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import navigation.BackStackEntry

class SubListEntryAction(
    private val mFoundOrigin: Ref.BooleanRef,
    private val mDestinations: ArrayList<BackStackEntry>,
    private val mSearchIndex: Ref.IntRef,
    private val mNavigator: NavigatorHost,
    private val mArgs: Bundle?
) : Function1<BackStackEntry, Unit> {
    
    override fun invoke(backStackEntry: BackStackEntry) {
        this.mFoundOrigin.element = true
        var subList: List<BackStackEntry>
        val index = mDestinations.indexOf(backStackEntry)
        if (index != -1) {
            // With the index at 1 and the entry at 3, entries 1 to 3 are passed and the index
            // becomes 4.
            subList = mDestinations.subList(this.mSearchIndex.element, index + 1)
            this.mSearchIndex.element = index + 1
        } else {
            subList = emptyList()
        }
        this.mNavigator.navigate(
            backStackEntry.destination,
            this.mArgs,
            backStackEntry,
            subList
        )
    }
    
}
