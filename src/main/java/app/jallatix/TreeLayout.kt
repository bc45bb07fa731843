/*
 * Lays out a mind-map tree from left to right. Each depth becomes a column, and each node gets a
 * vertical band sized by its subtree. layoutMap measures the root's subtree, grows the map size
 * with a 1000 margin, computes column centers, and then calls placeNode, which recursively writes
 * every visible node's center. A collapsed node keeps its own slot, but its children are left out
 * of heights, placement, collectNodes and visibleEdges. Measured sizes are looked up by node path,
 * with 66 for a missing height and 252 for a missing width.
 */
package app.jallatix

import androidx.compose.ui.geometry.Offset

object TreeLayout {
    /**
     * Counts levels including the children of collapsed nodes. A leaf gives 1, and a root with a
     * child that has a child gives 3.
     */
    fun subtreeDepth(node: XMindNode): Int {
        if (node.children.isEmpty()) {
            return 1
        }
        return 1 + (node.children.maxOfOrNull(::subtreeDepth) ?: 0)
    }

    fun subtreeHeight(node: XMindNode, heights: Map<String, Float>): Float {
        // A node's own slot is its height plus 24, but at least 90. An unmeasured node gets 66 +
        // 24 = 90.
        val height = maxOf(90f, (heights[node.path] ?: 66f) + 24f)
        if (node.isCollapsed || node.children.isEmpty()) {
            return height
        }
        // For example, a parent whose children need 90 and 120 reserves max(90, 210) = 210.
        return maxOf(height, node.children.sumOf { subtreeHeight(it, heights).toDouble() }.toFloat())
    }

    fun layoutMap(
        map: XMindMap,
        nodeHeights: Map<String, Float>,
        nodeWidths: Map<String, Float>
    ) {
        val rootNode = map.root
        val requiredHeight = subtreeHeight(rootNode, nodeHeights)
        // The height only grows here, so a later layout never shrinks the map.
        map.height = maxOf(map.height, requiredHeight + 1000f)

        val centerY = map.height / 2f
        // A root center x of zero or less counts as unplaced and starts at 1000.
        val rootX = rootNode.center.x.takeIf { it > 0f } ?: 1000f
        val allNodes = ArrayList<XMindNode>().also { collectNodes(it, rootNode) }
        val startDepth = rootNode.depth
        val nodesByDepth = allNodes.groupBy { it.depth }
        val depthWidths = nodesByDepth.mapValues { entry ->
            entry.value.maxOf { nodeWidths[it.path] ?: 252f }
        }
        val maxDepth = allNodes.maxOfOrNull { it.depth } ?: startDepth
        // Each depth is a column; columns are 48 apart, sized by their widest node
        val depthCenters = linkedMapOf<Int, Float>()
        depthCenters[startDepth] = rootX
        var currentDepth = startDepth + 1
        while (currentDepth <= maxDepth) {
            // The next center is the previous center plus half the previous width, plus 48, plus
            // half this width. For example, a root at 1000 that is 252 wide, followed by a column
            // 200 wide, gives 1000 + 126 + 48 + 100 = 1274.
            val previousRight = (depthWidths[currentDepth - 1]
                ?: 252f) / 2f + depthCenters.getValue(currentDepth - 1) + 48f
            depthCenters[currentDepth] =
                (depthWidths[currentDepth] ?: 252f) / 2f + previousRight
            currentDepth++
        }

        val maxRight = allNodes.maxOfOrNull { node ->
            (depthCenters[node.depth] ?: rootX) + (nodeWidths[node.path] ?: 252f) / 2f
        } ?: rootX
        map.width = maxOf(map.width, maxRight + 1000f)

        placeNode(
            node = rootNode,
            top = centerY - requiredHeight / 2f,
            bottom = centerY + requiredHeight / 2f,
            heights = nodeHeights,
            depthCenters = depthCenters
        )
    }

    fun placeNode(
        node: XMindNode,
        top: Float,
        bottom: Float,
        heights: Map<String, Float>,
        depthCenters: LinkedHashMap<Int, Float>
    ) {
        val depth = node.depth
        val visibleChildren = node.children

        // A depth without a column falls back to 300 per depth plus the first column's center.
        val x = depthCenters[depth]
            ?: (depth * 300f + (depthCenters.values.firstOrNull() ?: 1000f))
        node.center = Offset(x, (top + bottom) / 2f)

        if (node.isCollapsed || visibleChildren.isEmpty()) {
            return
        }

        // Children share the band vertically, centered within it
        val childrenHeight = visibleChildren.sumOf { subtreeHeight(it, heights).toDouble() }.toFloat()
        // When the band is taller than the children need, the children are centered in it. For
        // example, a band of 210 with children needing 150 starts the first child 30 below top.
        var childTop = top + (bottom - top - childrenHeight) / 2f
        visibleChildren.forEach { child ->
            val childBottom = childTop + subtreeHeight(child, heights)
            placeNode(child, childTop, childBottom, heights, depthCenters)
            childTop = childBottom
        }
    }

    /**
     * Keeps only edges whose child has no collapsed ancestor. The flatMap drops edges of collapsed
     * parents, and the filter walks each child's parent chain to catch any collapsed node higher
     * up.
     */
    fun visibleEdges(root: XMindNode): ArrayList<Pair<XMindNode, XMindNode>> {
        val result = ArrayList<XMindNode>()
        collectNodes(result, root)
        return result.flatMap { parent ->
            if (parent.isCollapsed) {
                emptyList()
            } else {
                parent.children.map { child -> parent to child }
            }
        }.filterTo(ArrayList()) { (_, child) ->
            var cursor: XMindNode? = child.parent
            while (cursor != null) {
                if (cursor.isCollapsed) {
                    return@filterTo false
                }
                cursor = cursor.parent
            }
            true
        }
    }

    /**
     * Gathers nodes in pre-order. A collapsed node is included, but its descendants are not.
     */
    fun collectNodes(result: ArrayList<XMindNode>, node: XMindNode) {
        result.add(node)
        if (!node.isCollapsed) {
            node.children.forEach { child -> collectNodes(result, child) }
        }
    }
}
