/*
 * Applies one uniform scale on both axes plus an alpha to a Compose graphics layer.
 */
package app.jallatix

import androidx.compose.ui.graphics.GraphicsLayerScope

class ScaleAlphaLayerBlock(private val scale: Float, private val alpha: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.scaleX = scale
        scope.scaleY = scale
        scope.alpha = alpha
    }
}
