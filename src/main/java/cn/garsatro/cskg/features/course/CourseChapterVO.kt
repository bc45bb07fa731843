/*
 * Holds one course chapter for kotlinx serialization: a required id, with every other field
 * optional and defaulting to null.
 */
package cn.garsatro.cskg.features.course

import kotlinx.serialization.Serializable

@Serializable
data class CourseChapterVO(
    val id: String,
    val chapterName: String? = null,
    val name: String? = null,
    val sortNum: Int? = null,
    val courseContentList: List<CourseContentVO>? = null,
)
