/*
 * Carries a course's ids, name and price as a serializable value, where appleProductId may be
 * absent and then decodes as null.
 */
package cn.garsatro.cskg.features.course

import kotlinx.serialization.Serializable

@Serializable
data class CoursePayInfoVO(
    val courseId: Long,
    val examBankId: Long,
    val courseName: String,
    val price: Double,
    val appleProductId: String? = null
)
