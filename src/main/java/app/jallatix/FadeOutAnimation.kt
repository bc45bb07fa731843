/*
 * Counterpart of the fade-in: suspends while the node's size animatable tweens to 0 over 280 ms
 * with the same easing.
 */
package app.jallatix

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

private class FadeOutAnimation(private val animationState: XMindNodeAnimation) {
    suspend operator fun invoke() {
        animationState.sizeAnimatable.animateTo(
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 280,
                easing = FastOutSlowInEasing,
            ),
        )
    }
}
