/*
 * Performs a full relayout of the mind map. It measures every node title, stores the sizes, lays
 * out the tree, resets the scale, and centres and clamps the offset on the root. It then clears
 * cached node offsets, edge paths and animations, and reports the new viewport. Bumping both
 * version counters last signals that the new layout is ready.
 */
package app.jallatix

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

private class LayoutEffect(
    private val count: Int,
    private val onBeforeLayout: () -> Unit,
    private val mindMap: MindMap,
    private val scaleTarget: Float,
    private val density: Density,
    private val nodeAnimations: SnapshotStateMap<String, XMindNodeAnimation>,
    private val onReset: () -> Unit,
    private val onViewportChanged: (XMindViewportState) -> Unit,
    private val canvasSize: MutableState<IntSize>,
    private val textMeasurer: TextMeasurer,
    private val textStyle: TextStyle,
    private val heightsState: MutableState<Map<String, Float>>,
    private val widthsState: MutableState<Map<String, Float>>,
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
    private val nodeOffsets: MutableState<Map<String, Offset>>,
    private val edgePaths: MutableState<List<EdgePath>>,
    private val layoutVersion: MutableIntState,
    private val renderVersion: MutableIntState,
) {
    operator fun invoke() {
        // Nothing runs with a zero count or while the canvas is still unmeasured, because centring
        // depends on the canvas size.
        if (count <= 0 || canvasSize.value.width == 0 || canvasSize.value.height == 0) {
            return
        }
        onBeforeLayout()
        val root = mindMap.root
        val mindMapCache = mindMap.root
        refreshExpandedFlags(root)
        val nodes = mutableListOf<MindNode>()
        TreeLayout.collectNodes(nodes, mindMapCache)
        // Sizes are keyed by node path, so when two nodes share a path only the last measurement
        // is kept.
        val newSizes = nodes.associate { node ->
            node.path to measureNode(
                text = node.title,
                textMeasurer = textMeasurer,
                density = density,
                textStyle = textStyle,
            )
        }
        heightsState.value = newSizes.mapValues { it.value.height }
        widthsState.value = newSizes.mapValues { it.value.width }
        // The layout reads the size maps just written to state, so those assignments must come
        // first.
        TreeLayout.layoutMap(mindMap, heightsState.value, widthsState.value)
        // This yields 1 unless scaleTarget exceeds 1, in which case it yields scaleTarget; e.g.
        // 0.4 gives 1 and 1.5 gives 1.5. A scaleTarget above 2 makes coerceIn throw.
        scale.value = 1f.coerceIn(scaleTarget, 2f)
        val bounds = computeBounds(
            nodes = nodes,
            heights = newSizes,
        )
        val centerPx = Offset(
            x = with(density) { mindMapCache.center.x.dp.toPx() },
            y = with(density) { mindMapCache.center.y.dp.toPx() },
        )
        val targetX = canvasSize.value.width / 2f - centerPx.x * scale.value
        val targetY = canvasSize.value.height / 2f - centerPx.y * scale.value
        offset.value = clampOffset(
            offset = Offset(targetX, targetY),
            scale = scale.value,
            canvasSize = canvasSize.value,
            bounds = bounds,
            density = density,
        )
        // Per-node offsets, edge paths and animations from the previous layout are dropped, and
        // onReset runs before the viewport callback.
        nodeOffsets.value = emptyMap()
        edgePaths.value = emptyList()
        nodeAnimations.clear()
        onReset()
        onViewportChanged(XMindViewportState(scale = scale.value, offset = offset.value))
        layoutVersion.intValue++
        renderVersion.intValue++
    }
}
