/*
 * Identifies an edge by the path strings of its parent and child nodes.
 */
package app.jallatix

data class XMindEdgePath(
    val parentPath: String,
    val childPath: String
)
