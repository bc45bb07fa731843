package cn.garsatro.cskg.features.vip

import kotlinx.serialization.Serializable

/**
 * 请求创建支付订单的参数。
 *
 * 用以告诉服务器用户选择了哪个套餐（vipPriceConfigId）
 * 以及用哪种方式支付（payWay）。
 *
 * @param vipPriceConfigId 用户选择购买的VIP套餐的ID。
 * @param payWay 支付方式。
 */
@Serializable
data class VipOrderRequest(
    val vipPriceConfigId: String,
    val payWay: Int
)
