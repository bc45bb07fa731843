/*
 * Hooks to edit a request before it is sent and to map a result after it returns. Both default to
 * no-ops.
 */
package cn.garsatro.cskg.network

import okhttp3.Request

/**
 * 网络拦截器协议
 */
interface NetworkInterceptor {

    /**
     * 在发出请求前被调用
     */
    fun willSendRequest(builder: Request.Builder) {}

    /**
     * 在收到响应后被调用
     */
    fun <T> didReceiveResponse(response: NetResult<out T>): NetResult<T> {
        // Generics are erased, so this cast is unchecked and returns the same object unchanged.
        @Suppress("UNCHECKED_CAST")
        return response as NetResult<T>
    }

}
