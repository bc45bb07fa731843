/*
 * Sealed set of network failure kinds, each turned into user-facing Chinese text by
 * localizedDescription. ServerError shows its own message. SSLError and Unknown append the
 * throwable's localized message, or fixed fallback text when that message is null.
 */
package cn.garsatro.cskg.network

sealed class NetworkError {

    object InvalidURL : NetworkError()

    object DecodingFailed : NetworkError()

    data class ServerError(val status: Int, val message: String) : NetworkError()

    object NetworkUnavailable : NetworkError()

    object Timeout : NetworkError()

    data class Unknown(val throwable: Throwable) : NetworkError()

    data class SSLError(val throwable: Throwable) : NetworkError()


    val localizedDescription: String
        get() {
            // Because the class is sealed, this when is exhaustive without an else, so any new
            // subclass must get a branch here before it compiles.
            return when (this) {
                InvalidURL -> "无效的请求地址"

                DecodingFailed -> "数据解析失败"

                is ServerError -> message

                NetworkUnavailable -> "网络不可用"

                Timeout -> "请求超时"

                is SSLError -> "SSL证书错误: ${throwable.localizedMessage ?: "未知SSL问题"}"

                is Unknown -> "未知错误: ${throwable.localizedMessage ?: "无描述信息"}"
            }
        }

}
