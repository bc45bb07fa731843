/*
 * Serializable group of VIP price configs under an exam bank group and a name.
 */
package cn.garsatro.cskg.features.vip

import kotlinx.serialization.Serializable

@Serializable
data class VipPriceGroup(
    val examBankGroup: String,
    val name: String,
    val vipPriceList: List<VipPriceConfig>
)
