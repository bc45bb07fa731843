/*
 * Finishes a study session: adds study time, deletes saved progress on the IO dispatcher, submits
 * per-card review records once, then clears the loading flags and marks the session complete.
 */
package app.network.request3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MemoryCardDetailViewModel.completeSession() {
    accumulateStudyTime()
    withContext(Dispatchers.IO) {
        if (menuId.isNotEmpty()) repository.deleteProgress(menuId)
    }
    // Submit the review record only once per session
    if (!isLoading) {
        isLoading = true
        val reviewCards = allCards.value.filter { cardStatusById[it.cardId] != null }
        val records = reviewCards.map { card ->
            linkedMapOf<String, Any>().apply {
                card.taskItemId?.let { put("id", parseValue(it)) }
                put("cardId", parseValue(card.cardId))
                put("status", cardStatusById[card.cardId] ?: 2)
                // Duration prefers the per-card map, then the card's own value, then 0.
                put("durationMs", cardDurationMsById[card.cardId] ?: card.durationMs ?: 0)
            }
        }
        ReviewApi.commitReviewRecord(menuId, durationMs, ArrayList(records))
    }
    // These flags are cleared even when submission was skipped.
    isLoadingCards.value = false
    isProcessingCard.value = false
    isProcessing.value = false
    isComplete.value = true
}
