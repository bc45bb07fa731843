/*
 * Marks a node collapsed exactly when its path is in the set.
 */
package app.jallatix

class NodeSelectionSetter(private val names: Set<String>) : (MindNode) -> Unit {
    override fun invoke(node: MindNode) {
        node.collapsed = node.path in names
    }
}
