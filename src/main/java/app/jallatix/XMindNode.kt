/*
 * A mind-map tree node that owns its children list, points back to its parent, and has a center
 * that layout rewrites.
 */
package app.jallatix

import androidx.compose.ui.geometry.Offset
import java.util.UUID

data class XMindNode(
    val id: String = UUID.randomUUID().toString(),
    var name: String,
    val depth: Int,
    val path: String,
    var center: Offset = Offset.Zero,
    var isCollapsed: Boolean,
    val children: MutableList<XMindNode> = mutableListOf(),
    val parent: XMindNode?
) {
    /**
     * Lets callers pass title and collapsed, which map onto name and isCollapsed.
     */
    constructor(title: String, depth: Int, path: String, collapsed: Boolean, parent: XMindNode?) :
        this(name = title, depth = depth, path = path, isCollapsed = collapsed, parent = parent)

    /**
     * title and collapsed delegate to name and isCollapsed, so writing either name changes the
     * same field.
     */
    var title: String by ::name
    @set:JvmName("setCollapsedFlag")
    var collapsed: Boolean by ::isCollapsed

    /**
     * hashCode and toString leave parent out, and toString prints only the parent's id. Including
     * the parent would recurse from child to parent to children without end.
     */
    override fun hashCode(): Int =
        listOf(id, name, depth, path, center, isCollapsed, children).hashCode()

    override fun toString(): String =
        "XMindNode(id=$id, name=$name, depth=$depth, path=$path, center=$center, " +
            "isCollapsed=$isCollapsed, children=$children, parent=${parent?.id})"

    /**
     * Counts every node below this one, collapsed branches included. A leaf gives 0.
     */
    fun countDescendants(): Int {
        return children.sumOf { 1 + it.countDescendants() }
    }
}
