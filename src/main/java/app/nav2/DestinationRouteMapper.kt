/*
 * Returns the integer id of an entry's destination, as a one-argument function.
 */
package app.nav2

import navigation.NavDestinationEntry

class DestinationRouteMapper : Function1<NavDestinationEntry, Int> {
    
    override fun invoke(navDestinationEntry: NavDestinationEntry): Int {
        return navDestinationEntry.navDestination.id
    }
    
}
