/*
 * Centres the view on the mind map root once, and only when the size maps held in state match the
 * given ones and the canvas has a size. It then clamps the offset and sets the centred flag, so
 * later calls return early.
 */
package app.jallatix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

private class CenterCanvasEffect(
    private val heights: Map<String, Float>,
    private val widths: Map<String, Float>,
    private val density: Density,
    private val bounds: Rect,
    private val centered: MutableState<Boolean>,
    private val heightsState: MutableState<Map<String, Float>>,
    private val widthsState: MutableState<Map<String, Float>>,
    private val canvasSize: MutableState<IntSize>,
    private val mindMap: MindMap,
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
) {
    operator fun invoke() {
        if (centered.value || heights != heightsState.value || widths != widthsState.value ||
            canvasSize.value.width <= 0 || canvasSize.value.height <= 0
        ) {
            return
        }
        val centerPx = Offset(
            x = with(density) { mindMap.root.center.x.dp.toPx() },
            y = with(density) { mindMap.root.center.y.dp.toPx() },
        )
        // The root centre is converted from dp to px, scaled, and subtracted from half the canvas;
        // e.g. width 1000, centre 200 px and scale 1.5 give x = 500 - 300 = 200.
        val targetX = canvasSize.value.width / 2f - centerPx.x * scale.value
        val targetY = canvasSize.value.height / 2f - centerPx.y * scale.value
        offset.value = Offset(targetX, targetY)
        offset.value = clampOffset(offset.value, scale.value, canvasSize.value, bounds, density)
        centered.value = true
    }
}
