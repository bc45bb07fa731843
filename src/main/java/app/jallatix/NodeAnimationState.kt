package app.jallatix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

class NodeAnimationState(
    var node: XMindNode,
    initialOffset: Offset,
    initialSize: Float
) {
    /**
     * Offset and size animate separately from the given starting values. exitingState marks a
     * node that is fading out after its branch collapsed; every node starts with it off.
     */
    val offsetAnimatable = Animatable(initialOffset, Offset.VectorConverter)
    val sizeAnimatable = Animatable(initialSize)
    val exitingState = mutableStateOf(false)
}
