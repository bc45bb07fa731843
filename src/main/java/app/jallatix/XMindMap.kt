/*
 * Holds the root node and a canvas size that layout can grow. stateKey defaults to the root title.
 */
package app.jallatix

data class XMindMap(
    val root: XMindNode,
    val rootTitle: String,
    var width: Float,
    var height: Float,
    var stateKey: String = rootTitle
)
