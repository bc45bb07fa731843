package cn.garsatro.cskg.features.vip

import kotlinx.serialization.Serializable

/**
 * 用户VIP到期列表请求返回的信息。
 *
 * 这是一个最顶层的数据结构。它包含了用户拥有的VIP题库列表，
 * 以及当前时间。
 *
 * @param currentTime 当前的时间戳。
 * @param userVipList 用户名下所有VIP题库的到期信息列表。
 */
@Serializable
data class VipExpireListModel(
    val currentTime: Long,
    val userVipList: List<VipExpireModel>
)
