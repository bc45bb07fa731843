/*
 * Raises the scale to at least minScale, never lowering it, and re-clamps the current offset
 * against the bounds using that new scale; e.g. scale 0.2 with minScale 0.5 becomes 0.5.
 */
package app.jallatix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

private class ClampScaleEffect(
    private val minScale: Float,
    private val bounds: Rect,
    private val density: Density,
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
    private val canvasSize: MutableState<IntSize>,
) {
    operator fun invoke() {
        val clamped = scale.value.coerceAtLeast(minScale)
        scale.value = clamped
        offset.value = clampOffset(offset.value, clamped, canvasSize.value, bounds, density)
    }
}
