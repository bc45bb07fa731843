package cn.garsatro.cskg.features.memoryCard

import kotlinx.serialization.Serializable

/**
 * The user's memory-card settings. curveConfig and reciteCatalog are JSON texts (a list of
 * MemoryCurveConfigItem, a list of catalogue ids).
 */
@Serializable
data class EbbUserConfig(
    val dailyReviewLimit: Int? = null,
    val curveConfig: String? = null,
    val reciteCatalog: String? = null,
    val status: Int? = null,
)
