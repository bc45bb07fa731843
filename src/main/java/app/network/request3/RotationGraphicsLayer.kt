/*
 * Applies a Y-axis rotation read from state to a graphics layer and sets camera distance to
 * depthFactor times 12, so 2 gives 24.
 */
package app.network.request3

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class RotationGraphicsLayer(
    private val depthFactor: Float,
    private val rotationState: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.rotationY = rotationState.value
        layer.cameraDistance = depthFactor * 12f
    }
}
