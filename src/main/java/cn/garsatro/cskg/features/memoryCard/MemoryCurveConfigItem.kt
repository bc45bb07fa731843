package cn.garsatro.cskg.features.memoryCard

import kotlinx.serialization.Serializable

/**
 * One step of the forgetting curve: review stage [level] comes [hour] units of [time] after the
 * previous one (1 = minutes, 2 = hours, 3 = days).
 */
@Serializable
data class MemoryCurveConfigItem(
    val level: Int,
    val hour: Int,
    val time: Int,
) {
    fun label(): String? = when (time) {
        1 -> "${hour}分钟"
        2 -> "${hour}小时"
        3 -> "${hour}天"
        else -> null
    }
}
