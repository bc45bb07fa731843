/*
 * Enter transition callback that returns no animation for every scope, so the destination appears
 * at once.
 */
package app.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

class NoEnterTransition : Function1<AnimatedContentTransitionScope<*>, EnterTransition> {
    override fun invoke(animatedContentTransitionScope: AnimatedContentTransitionScope<*>): EnterTransition = EnterTransition.None
}
