/*
 * Suspends while the node's offset animatable moves to node.center over 280 ms. The target is read
 * once when the call starts, so later changes to the centre do not redirect the animation.
 */
package app.jallatix

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

private class MoveNodeAnimation(
    private val animationState: XMindNodeAnimation,
    private val node: MindNode,
) {
    suspend operator fun invoke() {
        animationState.offsetAnimatable.animateTo(
            targetValue = node.center,
            animationSpec = tween(
                durationMillis = 280,
                easing = FastOutSlowInEasing,
            ),
        )
    }
}
