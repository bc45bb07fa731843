/*
 * Holds three optional lists of EbbReviewTaskVO and four optional counts, decoded with
 * kotlinx.serialization.
 */
package cn.garsatro.cskg.features.memoryCard

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input missing any key still decodes.
 */
@Serializable
data class EbbCardHomeVO(
    val taskList: List<EbbReviewTaskVO>? = null,
    val learnTaskList: List<EbbReviewTaskVO>? = null,
    val reviewTaskList: List<EbbReviewTaskVO>? = null,
    val todayNeedLearnCount: Int? = null,
    val todayNeedReviewCount: Int? = null,
    val learnedCount: Int? = null,
    val todayReviewedCount: Int? = null,
)
