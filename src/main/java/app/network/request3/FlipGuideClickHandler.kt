/*
 * Handles taps on a memory card by toggling isRevealed, doing nothing when isCardAnimating or
 * isCardRevealed return true or when uiState holds a different card than resourceCard. While the
 * answer is hidden, it also updates a SharedPreferences counter before toggling.
 */
package app.network.request3

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import cn.garsatro.cskg.features.memoryCard.ResourceCard

class FlipGuideClickHandler(
    val uiState: AnimatedCardState,
    val resourceCard: ResourceCard,
    val prefs: SharedPreferences,
    val viewModel: MemoryCardDetailViewModel,
    val isAnimating: State<Boolean>,
    val isRevealed: MutableState<Boolean>,
    val showGuide: MutableState<Boolean>
) : ((Offset) -> Unit) {

    override fun invoke(offset: Offset) {
        if (isCardAnimating(isAnimating)) return
        if (isCardRevealed(isRevealed)) return
        if (uiState.card.cardId == resourceCard.cardId) {
            if (!uiState.showAnswer) {
                // The counter reads as 0 when absent and is written only while below 1, so it is
                // incremented at most once across launches.
                val count = prefs.getInt("flip_guide_seen_count", 0)
                if (count < 1) {
                    prefs.edit().putInt("flip_guide_seen_count", count + 1).apply()
                    showGuide.value = count + 1 < 1
                }
            }
            // Toggle the flip state of the current card
            isRevealed.value = !isRevealed.value
        }
    }
}
