/*
 * Returns the pixel offset that centres a node of the given dp size on a point, using the density
 * passed at construction.
 */
package app.jallatix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class CenteredOffsetCalculator(
    private val density: Density,
    private val position: Offset,
    private val size: NodeSize
) : (Density) -> IntOffset {
    override fun invoke(scope: Density): IntOffset {
        val width = with(density) { size.width.dp.toPx() }
        val height = with(density) { size.height.dp.toPx() }
        // E.g. a 100×40 dp node at density 2 centred on (300, 300) yields (200, 260).
        return IntOffset(
            (position.x - width / 2f).roundToInt(),
            (position.y - height / 2f).roundToInt()
        )
    }
}
