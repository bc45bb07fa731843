/*
 * Serializable menu tree in which each CardMenu can hold further CardMenu nodes in children.
 */
package cn.garsatro.cskg.features.practice

import kotlinx.serialization.Serializable

/**
 * Decoding requires only id and name; any omitted field takes its default.
 */
@Serializable
data class CardMenu (
    val id: String,
    val examBankId: String? = null,
    val questionType: Int = 0,
    val menuType: Int = 0,
    val name: String,
    val needVip: Int = 0,
    val userWorkCnt: Int = 0,
    val cnt: Int = 0,
    val children: List<CardMenu>? = null
)
