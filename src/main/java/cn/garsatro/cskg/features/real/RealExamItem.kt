package cn.garsatro.cskg.features.real

import kotlinx.serialization.Serializable

/**
 * 表示一个真题考卷的单项.
 * questionNum: 题目数量
 */
@Serializable
data class RealExamItem(
    val createTime: String,
    val examBankId: String,
    val examCreateTime: String,
    val examTime: String,
    val examType: Int,
    val extraInfo: String,
    val hardScore: Double,
    val id: String,
    val isDel: Int,
    val name: String,
    val needVip: Int = 0,
    val questionNum: Int,
    val remark: String,
    val updateTime: String,
)
