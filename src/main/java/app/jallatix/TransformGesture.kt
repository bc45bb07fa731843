/*
 * Hooks pinch-zoom and pan input to the viewport. Each transform event from
 * detectTransformGestures (centroid, pan, zoom, rotation) goes to a ZoomPanHandler built from the
 * minimum scale, the optional bounds, the density and the shared scale, offset and size state.
 */
package app.jallatix

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

private class TransformGesture(
    private val minScale: Float,
    private val bounds: Rect?,
    private val density: Density,
    private val scaleState: MutableState<Float>,
    private val offsetState: MutableState<Offset>,
    private val sizeState: MutableState<IntSize>
) : suspend PointerInputScope.() -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // A new handler is built on each invocation, so each run of the gesture block uses the
        // current parameters.
        val handler = ZoomPanHandler(minScale, bounds, density, scaleState, offsetState, sizeState)
        scope.detectTransformGestures(onGesture = handler)
    }
}
