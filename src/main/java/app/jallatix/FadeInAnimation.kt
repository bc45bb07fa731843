/*
 * Suspends while the node's size animatable tweens to 1 over 280 ms with FastOutSlowInEasing, and
 * resumes once the target is reached.
 */
package app.jallatix

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

private class FadeInAnimation(private val animationState: XMindNodeAnimation) {
    suspend operator fun invoke() {
        animationState.sizeAnimatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 280,
                easing = FastOutSlowInEasing,
            ),
        )
    }
}
