/*
 * Applies a selection toggle to one node of a flat catalog list and hands the rebuilt list to
 * onUpdate. The node and the ids that collectDescendantIds gathers take the new state, and only on
 * selection are ancestors forced on.
 */
package app.network.request3

import app.viewmodel.wrapInList

class CardToggleAction(
    private val card: MemoryCatalogNode,
    private val cards: List<MemoryCatalogNode>,
    private val onUpdate: (List<MemoryCatalogNode>) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        val id = card.id
        // Set of the toggled id plus whatever collectDescendantIds adds to the fresh list it is
        // handed.
        val downstreamIds = (wrapInList(card.id) + ArrayList<String>().also { collectDescendantIds(cards, it, id) }).toSet()
        // Selecting a node also selects every ancestor up to the root
        val upstreamIds = if (selected) {
            buildList {
                var current = cards.find { it.id == id }
                // The walk stops at a root, or when a parentId names no node in cards, because
                // find then yields null.
                while (current?.parentId != null) {
                    val parentId = checkNotNull(current.parentId)
                    add(parentId)
                    current = cards.find { it.id == parentId }
                }
            }.toSet()
        } else {
            emptySet()
        }
        onUpdate(
            cards.map {
                when {
                    it.id in downstreamIds -> it.copy(isSelected = selected)
                    // Ancestors are only ever set to true, so deselecting a child leaves its
                    // parents selected.
                    it.id in upstreamIds -> it.copy(isSelected = true)
                    else -> it
                }
            },
        )
    }
}
