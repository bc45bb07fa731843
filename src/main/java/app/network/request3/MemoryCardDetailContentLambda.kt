/*
 * Renders one frame of the memory card's animated content. It reads the card and answer flag from
 * the animation state, decides whether this frame may flip, and attaches a tap handler built from
 * the same shared states.
 */
package app.network.request3

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import cn.garsatro.cskg.features.memoryCard.ResourceCard

internal class MemoryCardDetailContentLambda(
    private val card: ResourceCard,
    private val flipState: State<Boolean>,
    private val preferences: SharedPreferences,
    private val callbacks: MemoryCardDetailViewModel,
    private val revealed: MutableState<Boolean>,
    private val showBack: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, animatedState: MemoryCardContentState) {
        val animatedCard = animatedState.card
        val show = animatedState.showAnswer
        val animatedFlipped = flipState.value
        // Flipping is allowed only when the menu state is revealed, the answer is hidden, and the
        // animated card is the current card; during a transition the outgoing frame carries
        // another cardId, so it stays disabled.
        val enabled = revealed.value && !show && animatedCard.cardId == card.cardId
        flipCard(
            card = animatedCard,
            show = show,
            enabled = enabled,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(animatedCard.cardId, show, animatedFlipped, showBack.value) {
                    // The pointerInput keys restart this block whenever the card id, answer flag,
                    // flip state or showBack changes, so the handler always gets fresh values;
                    // showBack is passed as showHint and revealed as showMenu.
                    MemoryCardDetailTapLambda(
                        animatedState = animatedState,
                        card = card,
                        preferences = preferences,
                        callbacks = callbacks,
                        flipped = flipState,
                        showHint = showBack,
                        showMenu = revealed
                    )(this)
                }
        )
    }
}
