/*
 * Returns the parent graph entry when its graph id equals this entry's destination id; a missing
 * parent or any other id gives null.
 */
package app.nav2

import navigation.NavDestinationEntry
import navigation.NavGraphEntry

class ParentDestinationFinder : Function1<NavDestinationEntry, NavGraphEntry?> {

    override fun invoke(invoke: NavDestinationEntry): NavGraphEntry? {
        val parent = invoke.parent
        val graph = parent?.graph
        val typedId = graph?.id
        if (typedId == invoke.navDestination.id) {
            return parent
        }
        return null
    }
}
