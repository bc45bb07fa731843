package cn.garsatro.cskg.features.vip

import kotlinx.serialization.Serializable

// 验证请求：携带订单号和 signedTransactionInfo
@Serializable
data class VerifyRequest(
    val orderId: String,
    val signedTransactionInfo: String
)
