/*
 * Either a success carrying data or a failure carrying NetworkError.
 */
package cn.garsatro.cskg.network

sealed class NetResult<out T> {
    data class Success<T>(val data: T) : NetResult<T>()
    data class Failure(val error: NetworkError) : NetResult<Nothing>()
}
