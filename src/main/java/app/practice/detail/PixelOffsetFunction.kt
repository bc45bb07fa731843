package app.practice.detail

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class PixelOffsetFunction(private val offsetDp: Float) : (Density) -> IntOffset {
    /**
     * Density is applied. For example, at density one, 12.6 becomes a 13-pixel vertical offset with zero x.
     */
    override fun invoke(density: Density): IntOffset = IntOffset(0, (offsetDp * density.density).roundToInt())
}
