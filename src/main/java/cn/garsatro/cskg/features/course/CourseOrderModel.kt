/*
 * Serializable order record pairing a numeric order id with payment parameters.
 */
package cn.garsatro.cskg.features.course

import kotlinx.serialization.Serializable

@Serializable
data class CourseOrderModel(
    val orderId: Long,
    val UUID: String,
    val payParams: String = "",
    val appleProductId: String? = null
)
