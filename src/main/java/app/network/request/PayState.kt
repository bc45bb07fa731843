/*
 * States for course pay info: idle, loading, unavailable, available with its info, or an error
 * message.
 */
package app.network.request

import cn.garsatro.cskg.features.course.CoursePayInfoVO

sealed interface PayState {
    data object Idle : PayState
    data object Loading : PayState
    data object Unavailable : PayState
    data class Available(val info: CoursePayInfoVO) : PayState
    data class Error(val message: String) : PayState
}
