/*
 * Loads the mind-map log list for one exam bank into the view model. It marks loading, builds a
 * JSON POST carrying the shared headers and the interceptor's send hook, and runs sendRequest on
 * the IO dispatcher. It then stores either the items or an error text in the model's state. The
 * finally block clears the loading flag whether the request succeeds, fails, throws or is
 * cancelled.
 */
package app.recite.ui

import cn.garsatro.cskg.features.recite.ReciteItem
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 复习页加载。
 *
 * POST /resource/getXmindLogList，
 * 参数 examBankId，返回 NetResult<List<ReciteItem>>（data 为裸数组）。
 */
suspend fun ReciteViewModel.fetchMindList(examBankId: String) {
    mutableLoading.value = true
    errorMessage.value = null
    try {
        val manager = NetworkManager.shared
        // A numeric id is sent as a Long, so "42" goes out as the JSON number 42, while a
        // non-numeric id such as "a1" stays a string.
        val params: Map<String, Any> = mapOf("examBankId" to (examBankId.toLongOrNull() ?: examBankId))

        val method = "POST"
        val urlPath = "/resource/getXmindLogList"
        val trimmed = urlPath.trim()
        val fullUrl = manager.buildFullUrl(trimmed)
        // Only GET would append params as a query string; with POST the URL stays bare and params
        // travel in the body.
        val finalUrl = if (method.uppercase() == "GET") manager.buildUrlWithQuery(fullUrl, params) else fullUrl

        // A null URL from buildFullUrl short-circuits to an InvalidURL failure with no network
        // call, still passed through the interceptor's receive hook.
        val result: NetResult<List<ReciteItem>> = if (finalUrl == null) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        } else {
            // body 为 JSON
            val bodyJson = params.toJsonObject()?.toString() ?: "{}"
            val request = Request.Builder()
                .url(finalUrl)
                .method("POST", bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .also { for ((k, v) in manager.allHeaders) it.header(k, v) }
                .also { InterceptorManager.willSend(it) }
                .build()
            // The key combines method, URL and a stable form of params, though caching is switched
            // off for this call.
            val cacheKey = (method.uppercase() + "_" + finalUrl) + "_" + params.stableKey()
            withContext(Dispatchers.IO) {
                sendRequest(
                    manager, request,
                    useCache = false,
                    cacheKey = cacheKey,
                    cacheTtl = -1L,
                    allowEmptyList = false
                )
            }
        }
        when (result) {
            is NetResult.Success -> mutableItems.value = result.data
            is NetResult.Failure -> errorMessage.value = result.error.localizedDescription
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates; otherwise the generic catch below would
        // turn it into an error message.
        throw e
    } catch (e: Exception) {
        errorMessage.value = "获取数据失败: ${e.message}"
    } finally {
        mutableLoading.value = false
    }
}
