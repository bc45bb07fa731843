/*
 * Sends a delete request for a list of exam-log ids and, on success, clears the matching saved
 * answers and list entries held by the view model. `DeleteSelectedItems` is a suspend function
 * object whose invoke passes its ids and callbacks to the `deleteSelectedItems` extension. That
 * extension builds a JSON POST, runs `executeRequest` on the IO dispatcher and branches on the
 * returned `NetResult`. `executeRequest` maps HTTP status, quoted or encrypted bodies, the
 * `success` flag and network exceptions into a single result, each passed through
 * `InterceptorManager.didReceive`.
 */
package app.answer

import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import kotlin.coroutines.Continuation
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/** The delete coroutine started by agreement.ViewActionHandler (mode != 0). */
class DeleteSelectedItems(
    private val viewModel: UserAnswerViewModel,
    private val ids: List<String>,
    private val onDeleted: () -> Unit,
    private val onError: (String) -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Wraps `onError` in a lambda so its `Any?` return fits the `(String) -> Unit` parameter of
     * the extension.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.deleteSelectedItems(ids, onDeleted) { onError(it) }
    }
}

/**
 * Reports through exactly one of `onDeleted` or `onError`, unless the coroutine is cancelled, in
 * which case neither is called.
 */
suspend fun UserAnswerViewModel.deleteSelectedItems(
    ids: List<String>,
    onDeleted: () -> Unit,
    onError: (String) -> Unit,
) {
    // The finally block resets this flag on every exit path, cancellation included.
    visible.value = true  // 删除期间置为加载中
    try {
        val manager = NetworkManager.shared
        val params = mapOf("ids" to ids)
        val method = "POST"
        val fullUrl = manager.buildFullUrl("/userExam/delUserExamLog".trim())
        // Because `method` is the literal POST, `url` is `fullUrl` and the ids travel in the JSON
        // body rather than the query string.
        val url = if (method.uppercase(Locale.ROOT) == "GET") {
            manager.buildUrlWithQuery(fullUrl, params)
        } else {
            fullUrl
        }
        // A null URL gives an `InvalidURL` failure without sending any request.
        val res: NetResult<Boolean> = if (url == null) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        } else {
            val builder = Request.Builder().url(url)
            // A null result from `toJsonObject` falls back to an empty JSON object as the body.
            val jsonBody = params.toJsonObject()?.toString() ?: "{}"
            builder.method("POST", jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
            for ((key, value) in manager.getAllHeaders()) {
                builder.header(key, value)
            }
            InterceptorManager.willSend(builder)
            val request = builder.build()
            val cacheKey = "POST_" + url + "_" + params.stableKey()
            // `executeRequest` is called with caching off and `allowEmptyData` on, so a success
            // with null `data` still counts as deleted.
            withContext(Dispatchers.IO) {
                executeRequest(
                    manager = manager,
                    request = request,
                    saveToCache = false,
                    cacheKey = cacheKey,
                    cacheDuration = -1L,
                    allowEmptyData = true,
                )
            }
        }
        // Failures surface only the error's localized description; the view model's lists stay
        // unchanged.
        when (res) {
            is NetResult.Failure -> {
                onError.invoke(res.error.localizedDescription)
            }
            is NetResult.Success -> {
                // 删除本地保存的答题记录
                ids.forEach { userAnswerRepository.deleteAnswersByExam(it) }
                // 从内存列表中移除被删除的条目
                if (mode.value == 1) {
                    // Example: with ids ["a","b"] and entries a and c, only c remains; the
                    // selection set for the active mode is then emptied.
                    pageState.value = pageState.value.filterNot { it.id in ids }
                    filter.value = emptySet()
                } else {
                    answerState.value = answerState.value.filterNot { it.id in ids }
                    sort.value = emptySet()
                }
                submitted.value = false
                // `onItemsDeleted` runs after the lists are updated and before the caller's
                // `onDeleted`.
                onItemsDeleted()
                onDeleted.invoke()
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates instead of being reported through `onError`.
        throw e
    } catch (e: Exception) {
        // Exceptions not turned into a `NetResult` by `executeRequest`, such as a
        // `RuntimeException`, end up here.
        onError.invoke(e.message ?: "删除失败")
    } finally {
        visible.value = false  // 无论成功或失败都恢复
    }
}

/**
 * Order of checks: HTTP status, then unquoting, decryption of non-JSON text, envelope decoding,
 * the `success` flag, null data, and an optional cache write.
 */
private suspend fun executeRequest(
    manager: NetworkManager,
    request: Request,
    saveToCache: Boolean,
    cacheKey: String,
    cacheDuration: Long,
    allowEmptyData: Boolean,
): NetResult<Boolean> {
    try {
        val response = manager.client.newCall(request).await()
        val code = response.code
        // The body is read once into a string; a missing body becomes empty.
        val bodyText = response.body?.string() ?: ""
        if (!response.isSuccessful) {
            val message = if (bodyText.isBlank()) {
                response.message
            } else {
                try {
                    val element = manager.json.parseToJsonElement(bodyText)
                    if (element is JsonObject) {
                        // Example: {"errMessage":null,"message":"bad"} skips the JsonNull and
                        // yields bad, since `trim` strips the quotes that `toString` adds to a
                        // string primitive.
                        element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: element["message"]?.toString()?.trim('"')
                            ?: bodyText.take(200)
                    } else {
                        bodyText.take(200)
                    }
                } catch (e: Exception) {
                    bodyText.take(200)
                }
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message"))
            )
        }

        // Example: a body of "\"xyz\"" becomes xyz before the JSON-or-encrypted check.
        var payload = bodyText.trim()
        // 响应体可能被引号包裹
        if (payload.startsWith("\"") && payload.endsWith("\"")) {
            payload = payload.substring(1, payload.length - 1)
        }
        // 非 JSON 内容按加密数据解密
        if (!payload.startsWith("{") && !payload.startsWith("[")) {
            // Any payload not starting with { or [ is treated as ciphertext, and the decrypted
            // UTF-8 text replaces it.
            try {
                payload = String(AESCrypto.decrypt(payload), Charsets.UTF_8)
            } catch (e: CryptoError) {
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: " + e.message))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        // Only `SerializationException` becomes `DecodingFailed`; other exceptions leave this
        // function.
        val parsed = try {
            manager.json.decodeFromString(NetworkResponse.serializer(Boolean.serializer()), payload)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }
        if (!parsed.success) {
            // Example: an `errCode` primitive "403" gives 403, while an absent, null or
            // non-primitive code gives 500.
            val errorCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errorCode, parsed.errMessage ?: "未知错误"))
            )
        }
        val data = parsed.data
        if (data == null) {
            if (allowEmptyData) {
                // With `allowEmptyData`, a missing `data` is reported as `Success(true)`.
                return InterceptorManager.didReceive(NetResult.Success(true))
            }
            val errorCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errorCode, "业务错误：无返回数据"))
            )
        }
        // The cache entry records the data, the current time and `cacheDuration`. Write failures
        // other than cancellation are ignored, so the result does not depend on the cache.
        if (saveToCache) {
            val cache = NetworkCache
            cache.ensureInit()
            try {
                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheDuration)
                val text = cache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(Boolean.serializer()),
                    wrapper
                )
                withContext(Dispatchers.IO) {
                    cache.fileFor(cacheKey).writeText(text)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // 缓存写入失败不影响请求结果
            }
        }
        // `parsed.data` is non-null here because the null case returned above.
        return InterceptorManager.didReceive(NetResult.Success(parsed.data))
    } catch (e: SocketTimeoutException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (e: UnknownHostException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: ConnectException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        // The exceptions caught above are all `IOException` subclasses, so this catch must stay
        // last or they would never be reached.
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
