/*
 * Category entry used in EbbReviewTaskVO.categoryList, with every field optional and defaulting to
 * null.
 */
package cn.garsatro.cskg.features.memoryCard

import kotlinx.serialization.Serializable

@Serializable
data class EbbReviewTaskCategoryVO(
    val categoryId: String? = null,
    val categoryName: String? = null,
    val cardCount: Int? = null
)
