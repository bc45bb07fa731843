/*
 * Gives back the entry's parent only if the parent's graph id matches the entry's destination id,
 * else null, also when no parent exists.
 */
package app.nav2

import navigation.NavDestinationEntry
import navigation.NavGraphEntry

class ParentGraphDestinationFinder : Function1<NavDestinationEntry, NavGraphEntry?> {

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
