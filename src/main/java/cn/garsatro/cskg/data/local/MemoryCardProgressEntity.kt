/*
 * Keeps saved memory-card progress for one menu as flat fields, with each id list or map packed
 * into a single string.
 */
package cn.garsatro.cskg.data.local

data class MemoryCardProgressEntity(
    val id: Long = 0,
    val menuId: String,
    val menuName: String,
    val remainingCardIds: String,
    val rememberedCardIds: String,
    val viewedCardIds: String = "[]",
    val dismissedCardIds: String = "[]",
    val durationMs: Int = 0,
    val cardStatusById: String = "{}",
    val cardDurationMsById: String = "{}",
    val timestamp: Long = System.currentTimeMillis()
)
