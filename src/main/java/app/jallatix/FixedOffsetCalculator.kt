/*
 * Turns a point into a pixel offset shifted up and left by a fixed 22 dp on both axes.
 */
package app.jallatix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class FixedOffsetCalculator(private val offset: Offset) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val nodePadding = 22.dp
        // At density 2 this subtracts 44 px, so (100.4, 50) becomes (56, 6).
        return IntOffset(
            (offset.x - with(density) { nodePadding.toPx() }).roundToInt(),
            (offset.y - with(density) { nodePadding.toPx() }).roundToInt()
        )
    }
}
