/*
 * Holds one memory-card session's state: its cards, id lists per state, total duration, and
 * per-card status and duration keyed by card id.
 */
package cn.garsatro.cskg.data.local

import cn.garsatro.cskg.features.memoryCard.ResourceCard

/**
 * The last four fields default to empty or zero, so callers may omit them.
 */
data class MemoryCardProgressData(
    val cards: List<ResourceCard>,
    val remainingIds: List<String>,
    val rememberedIds: List<String>,
    val viewedIds: List<String>,
    val dismissedIds: List<String> = emptyList(),
    val durationMs: Int = 0,
    val cardStatusById: Map<String, Int> = emptyMap(),
    val cardDurationMsById: Map<String, Int> = emptyMap()
)
