/*
 * Serializable bank record with an id, a name and an integer isShow value.
 */
package cn.garsatro.cskg.features.practice

import kotlinx.serialization.Serializable

@Serializable
data class Bank (val id: String, val isShow: Int, val name: String)
