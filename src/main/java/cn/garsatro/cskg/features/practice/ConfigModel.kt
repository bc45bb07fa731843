/*
 * Holds banners, exam banks, a version check and an optional broadcast, null when absent.
 */
package cn.garsatro.cskg.features.practice

import kotlinx.serialization.Serializable

@Serializable
data class ConfigModel(
    val bannerList: List<Banner>,
    val examBankList: List<Bank>,
    val versionCheckVO: VersionCheck,
    val sysBroadcastVO: SysBroadcast? = null,
)
