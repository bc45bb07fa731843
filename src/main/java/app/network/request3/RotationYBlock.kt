/*
 * Sets a graphics layer's Y rotation to 180 degrees when rotated is true, else 0.
 */
package app.network.request3

import androidx.compose.ui.graphics.GraphicsLayerScope

class RotationYBlock(private val rotated: Boolean) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.rotationY = if (rotated) 180f else 0f
    }
}
