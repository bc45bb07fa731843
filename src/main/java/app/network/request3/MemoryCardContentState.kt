/*
 * Pairs a memory card with whether its answer is currently shown.
 */
package app.network.request3

import cn.garsatro.cskg.features.memoryCard.ResourceCard

data class MemoryCardContentState(
    val card: ResourceCard,
    val showAnswer: Boolean,
)
