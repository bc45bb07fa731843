/*
 * OkHttp interceptor that passes each request on unchanged and returns the response as received.
 * When the status is 401 or 403, it posts the matching listener to the main thread. Listeners live
 * in the companion, so one registration is shared by every instance, and each set call replaces
 * the previous one.
 */
package cn.garsatro.cskg.network

import android.os.Handler
import android.os.Looper
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (response.code == 401) {
            // 确保在主线程执行回调
            Handler(Looper.getMainLooper()).post {
                // The listener is read when the posted task runs, so clearing it before then skips
                // the call.
                onUnauthorizedListener?.invoke()
            }
        }

        if (response.code == 403) {
            Handler(Looper.getMainLooper()).post {
                onForbiddenListener?.invoke()
            }
        }

        return response
    }

    companion object {
        private var onUnauthorizedListener: (() -> Unit)? = null
        private var onForbiddenListener: (() -> Unit)? = null

        fun setOnUnauthorizedListener(listener: () -> Unit) {
            onUnauthorizedListener = listener
        }

        fun clearOnUnauthorizedListener() {
            onUnauthorizedListener = null
        }

        fun setOnForbiddenListener(listener: () -> Unit) {
            onForbiddenListener = listener
        }

        fun clearOnForbiddenListener() {
            onForbiddenListener = null
        }
    }
}
