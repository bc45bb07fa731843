/*
 * Holds interceptors in a lock-guarded list and runs them in registration order on outgoing
 * builders and incoming results.
 */
package cn.garsatro.cskg.network

import okhttp3.Request

object InterceptorManager {

    private val interceptors = mutableListOf<NetworkInterceptor>()

    @Synchronized
    fun add(interceptor: NetworkInterceptor) {
        interceptors += interceptor
    }

    @Synchronized
    fun remove(interceptor: NetworkInterceptor) {
        // Identity match; drops every duplicate of this instance.
        interceptors.removeAll { it === interceptor }
    }

    @Synchronized
    fun clear() {
        interceptors.clear()
    }

    fun willSend(builder: Request.Builder) {
        synchronized(this) { interceptors.toList() }.forEach { it.willSendRequest(builder) }
    }

    fun <T> didReceive(result: NetResult<T>): NetResult<T> {
        var current = result
        // Snapshot under the lock, then chained outside it: each interceptor gets the previous
        // output.
        synchronized(this) { interceptors.toList() }.forEach { current = it.didReceiveResponse(current) }
        return current
    }
}
