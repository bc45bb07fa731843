/*
 * Turns a pointer input scope into tap detection, sending every tap offset to a
 * FlipGuideClickHandler built from this class's card, preferences, callbacks and shared states.
 */
package app.network.request3

import android.content.SharedPreferences
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import cn.garsatro.cskg.features.memoryCard.ResourceCard

internal class MemoryCardDetailTapLambda(
    private val animatedState: MemoryCardContentState,
    private val card: ResourceCard,
    private val preferences: SharedPreferences,
    private val callbacks: MemoryCardDetailViewModel,
    private val flipped: State<Boolean>,
    private val showHint: MutableState<Boolean>,
    private val showMenu: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // The handler is built once for each invocation, so each restart of the caller's
        // pointerInput block gets a new one.
        val handler = FlipGuideClickHandler(
            animatedState = animatedState,
            card = card,
            preferences = preferences,
            callbacks = callbacks,
            flipped = flipped,
            showHint = showHint,
            showMenu = showMenu
        )
        // detectTapGestures keeps suspending until the scope is cancelled.
        scope.detectTapGestures { offset -> handler(offset) }
    }
}
