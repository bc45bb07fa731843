/*
 * Serializable order record holding a numeric order id, a pay parameters string and a UUID.
 */
package cn.garsatro.cskg.features.vip

import kotlinx.serialization.Serializable

@Serializable
data class OrderModel(
    val orderId: Long,
    val payParams: String,
    val UUID: String
)
