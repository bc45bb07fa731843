package cn.garsatro.cskg.features.vip

import kotlinx.serialization.Serializable

/**
 * 定义VIP价格配置的数据结构。
 *
 * 它包含了所有与价格相关的信息，共12个字段。
 *
 * @param id VIP价格配置的ID。
 * @param name 配置名称。
 * @param groupId 用户组ID。
 * @param examBankGroup 题库分组。
 * @param duration VIP时长。
 * @param unit 时长单位。
 * @param price 价格。
 * @param priceStatus 价格状态。
 * @param sortNum 排序值。
 * @param createTime 创建时间。
 * @param showPrice 展示的价格。
 * @param showDiscount 展示的折扣。这是一个可选字段，所以用 "?" 标记并赋予默认值 null。
 */
@Serializable
data class VipPriceConfig(
    val id: String,
    val name: String,
    val groupId: String,
    val examBankGroup: String,
    val duration: Int,
    val unit: Int,
    val price: Double,
    val priceStatus: Int,
    val sortNum: Int,
    val createTime: String,
    val showPrice: String,
    val showDiscount: String? = null
)
