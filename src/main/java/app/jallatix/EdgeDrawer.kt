/*
 * Draws each mind-map edge as a curved line in a Compose DrawScope, and the object itself serves
 * as the draw lambda. For every XMindEdgePath it resolves both endpoints through nodeOffset, using
 * the shared positions, cache, zoom and pan states. It skips an edge when either endpoint is null.
 * The stroke width scales with zoom.
 */
package app.jallatix

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class EdgeDrawer(
    private val edges: List<XMindEdgePath>,
    private val positions: SnapshotStateMap<String, Offset>,
    private val cache: LinkedHashMap<String, Offset>,
    private val zoomState: MutableState<Float>,
    private val panState: MutableState<Offset>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        edges.forEach { edge ->
            val start = nodeOffset(positions, cache, scope, zoomState, panState, edge.parentPath)
                ?: return@forEach
            val end = nodeOffset(positions, cache, scope, zoomState, panState, edge.childPath)
                ?: return@forEach

            // Horizontal S-curve from the parent to the child
            val path = Path().apply {
                // Both control points sit at the horizontal midpoint, so the curve leaves and
                // enters flat. For example, start.x 100 and end.x 300 give a midX of 200.
                val midX = start.x + (end.x - start.x) / 2f
                moveTo(start.x, start.y)
                cubicTo(midX, start.y, midX, end.y, end.x, end.y)
            }

            scope.drawPath(
                path = path,
                color = accentColor,
                style = Stroke(width = with(scope) { 1.5f.dp.toPx() } * scaleOf(zoomState))
            )
        }
    }
}
