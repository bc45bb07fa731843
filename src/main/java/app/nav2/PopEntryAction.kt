/*
 * Per-entry callback that sets both shared flags, recording a found entry and a pop, then has the
 * host pop the back stack for it with the save-state flag and deque.
 */
package app.nav2

import kotlin.jvm.internal.Ref

import navigation.BackStackEntry

class PopEntryAction(
    private val mHasEntry: Ref.BooleanRef,
    private val mPopped: Ref.BooleanRef,
    private val mNavigator: NavigatorHost,
    private val mSaveState: Boolean,
    private val mPopUpTo: ArrayDeque<*>
) : Function1<BackStackEntry, Unit> {
    override fun invoke(backStackEntry: BackStackEntry) {
        this.mHasEntry.element = true
        this.mPopped.element = true
        this.mNavigator.popBackStack(backStackEntry, this.mSaveState, this.mPopUpTo)
    }

}
