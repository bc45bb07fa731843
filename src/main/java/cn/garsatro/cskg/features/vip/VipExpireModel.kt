package cn.garsatro.cskg.features.vip

import kotlinx.serialization.Serializable

/**
 * 单个VIP题库的到期信息。
 *
 * 这个数据类只包含两个字段：哪个题库，以及它的到期时间。
 * 这个类会被包含在 VipExpireListModel 中。
 *
 * @param examBankId VIP题库的ID。
 * @param expireTime VIP到期的时间戳。
 */
@Serializable
data class VipExpireModel(
    val examBankId: String,
    val expireTime: Long
)
