/*
 * Predicate that is true when the host's destination map has no key for the entry's destination
 * id; xor with true negates containsKey.
 */
package app.nav2

import navigation.NavDestinationEntry

class UnregisteredRouteFilter(
    private val mNavController: NavigatorHost
) : Function1<NavDestinationEntry, Boolean> {

    override operator fun invoke(navDestinationEntry: NavDestinationEntry): Boolean {
        val destinations = this.mNavController.destinations
        var key = navDestinationEntry.navDestination.id
        return true xor destinations.containsKey(key)
    }

}
