/*
 * Sets the alpha of a Compose graphics layer to a fixed value.
 */
package app.jallatix

import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaLayerBlock(private val alpha: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = alpha
    }
}
