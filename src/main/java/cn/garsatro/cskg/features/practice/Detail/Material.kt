package cn.garsatro.cskg.features.practice.Detail

import kotlinx.serialization.Serializable
import app.practice.detail.FlexibleStringSerializer

/**
 * 题目材料
 */
@Serializable
data class Material(
    @Serializable(with = FlexibleStringSerializer::class)
    val id: String,
    val context: String = "",
    val content: String = "",
    val title: String = ""  // 材料标题
)
