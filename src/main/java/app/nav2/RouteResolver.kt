/*
 * Resolves navigation destinations for one graph entry, by route string, by integer id, or by best
 * request match. Each lookup checks this resolver's own backStack or child entries first, then
 * defers to the parent graph's resolver, and id searches can also descend into child graphs. The
 * `from` and `lastVisited` arguments name the graph just left, so the walk does not go straight
 * back the way it came.
 */
package app.nav2

import collection.IntKeyedArray
import collection.IntKeyedArrayValueIterator
import destination.NavDestinationEntry
import destination.NavGraphEntry
import destination.RouteRequest

class RouteResolver(
    val graph: NavGraphEntry,
) {
    val backStack = IntKeyedArray<NavDestinationEntry>(0)
    var defaultRoute: String? = null
    var defaultId = 0
    var defaultArgs: String? = null

    /**
     * Looks for a stored entry whose pattern equals the route (case-sensitive) or matches it. Only
     * when nothing is found and global is true does it climb through parents, stopping at the root
     * or on a blank route.
     */
    fun findByRoute(route: String, global: Boolean): NavDestinationEntry? {
        return IntKeyedArrayValueIterator(backStack).asSequence().find {
            it.routeSpec.pattern.equals(route, false) || it.routeSpec.match(route) != null
        } ?: if (global) {
            val parent = graph.parent ?: return null
            val resolver = parent.resolver
            if (route.isBlank()) {
                return null
            }
            resolver.findByRoute(route, true)
        } else {
            null
        }
    }

    fun findById(id: Int): NavDestinationEntry? {
        return searchById(id, graph, null, false)
    }

    /**
     * On a direct hit in backStack, the entry is returned at once unless toCopy asks for an equal
     * entry under the same parent. Otherwise child graphs are searched, skipping `from`, and then
     * the parent.
     */
    fun searchById(
        id: Int,
        from: NavDestinationEntry?,
        toCopy: NavDestinationEntry?,
        searchChildren: Boolean,
    ): NavDestinationEntry? {
        var entry = backStack[id]
        if (toCopy != null) {
            // Only an equal entry under the same parent counts as a match
            if (entry == toCopy && entry.parent == toCopy.parent) {
                return entry
            }
            entry = null
        } else if (entry != null) {
            return entry
        }
        if (searchChildren) {
            entry = IntKeyedArrayValueIterator(backStack).asSequence().firstNotNullOfOrNull {
                if (it is NavGraphEntry && it != from) {
                    it.resolver.searchById(id, graph, toCopy, true)
                } else {
                    null
                }
            }
        }
        // Passing this graph as `from` stops the parent from searching back down into it, and the
        // takeIf stops a child from climbing back into its caller.
        return entry ?: graph.parent?.takeIf { it != from }?.resolver?.searchById(id, graph, toCopy, searchChildren)
    }

    fun findBestMatch(
        bestMatch: NavDestinationEntry.RouteMatch?,
        request: RouteRequest,
        searchParent: Boolean,
        lastVisited: NavDestinationEntry?,
    ): NavDestinationEntry.RouteMatch? {
        // The graph's children, except lastVisited, are scored against the request. The three
        // candidates are compared by their RouteMatch ordering, and null ones are dropped.
        val bestChildMatch = graph.mapNotNull {
            if (it != lastVisited) it.matchRequest(request) else null
        }.maxOrNull()
        val parent = graph.parent
        val bestParentMatch = if (parent != null && searchParent && parent != lastVisited) {
            parent.matchRequestInHierarchy(request, graph)
        } else {
            null
        }
        return listOfNotNull(bestMatch, bestChildMatch, bestParentMatch).maxOrNull()
    }
}
