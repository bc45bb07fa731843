/*
 * Describes one task that may list nested categories.
 */
package cn.garsatro.cskg.features.memoryCard

import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding fails when it is absent.
 */
@Serializable
data class EbbReviewTaskVO(
    val id: String,
    val categoryList: List<EbbReviewTaskCategoryVO>? = null,
    val stage: Int? = null,
    val status: Int? = null,
    val totalCount: Int? = null,
    val scheduledAt: String? = null,
)
