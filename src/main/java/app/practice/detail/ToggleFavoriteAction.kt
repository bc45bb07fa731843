/*
 * Flips the collected state of one question in a QuestionViewModel by posting the new state to the
 * server, and changes the view model's list only after the server confirms it. The question and
 * the selected bank are read first. Then a JSON POST is built with the global headers, passed
 * through InterceptorManager.willSend and run on Dispatchers.IO. Each outcome becomes a NetResult:
 * HTTP errors, bodies that fail to decrypt or decode, business failures and network exceptions all
 * turn into Failure values, and InterceptorManager.didReceive sees every result. The caller learns
 * the outcome only through the onResult or onError callbacks.
 */
package app.practice.detail

import cn.garsatro.cskg.features.practice.Detail.Question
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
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
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/** The (String) -> Unit callbacks ToggleFavoriteAction is handed: an error message, a result. */
typealias MessageCallback = (String) -> Unit
/**
 * ResultCallback receives the success text, which depends on whether the question was being
 * collected or uncollected.
 */
typealias ResultCallback = (String) -> Unit

/**
 * 切换收藏动作
 */
class ToggleFavoriteAction(
    private val viewModel: QuestionViewModel,
    private val onError: MessageCallback,
    private val questionId: String,
    private val onResult: ResultCallback,
) {
    /**
     * Suspends until the request finishes. Failures go to onError instead of being thrown; only
     * CancellationException is rethrown, so the caller's coroutine can still be cancelled.
     */
    suspend fun toggleFavorite() {
        try {
            val questionList = viewModel.questions.value
            // Looks the question up in the current snapshot of the list; if several entries share
            // the id, find returns the first.
            val question = questionList.find { q -> q.id == questionId }

            if (question == null) {
                onError("题目不存在")
                return
            }

            // Takes only the first emission of selectedBankFlow; when it has no bank or no id, the
            // literal fallback id is sent instead.
            val examBankId = viewModel.dataStoreManager.selectedBankFlow.first()?.id ?: "301"

            // The target state is the inverse of the stored flag, so a question that is already
            // collected is sent with collect set to false.
            val willCollect = !question.isCollect
            
            // 直接使用 NetworkManager 发送收藏请求
            val network = NetworkManager.shared

            // The same map becomes the JSON body and, through stableKey, part of the cache key.
            val params = mapOf(
                "questionId" to questionId,
                "examBankId" to examBankId,
                "collect" to willCollect
            )
            val fullUrl = network.buildFullUrl("/userExam/manageUserCollect")
            // The method is POST, so the parameters travel in the body and urlWithQuery is just
            // the full URL.
            val urlWithQuery = if ("POST".uppercase() == "GET") {
                network.buildUrlWithQuery(fullUrl, params)
            } else {
                fullUrl
            }
            
            // A null URL from buildFullUrl still goes through didReceive as an InvalidURL failure,
            // so interceptors see it like any other result.
            val result: NetResult<*> = if (urlWithQuery == null) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
            } else {
                val requestBuilder = Request.Builder().url(urlWithQuery)
                
                // 参数
                val body = params.toJsonObject()?.toString() ?: "{}"
                val mediaType = "application/json; charset=utf-8".toMediaType()
                // The body is the parameters as JSON, or "{}" when toJsonObject returns null.
                requestBuilder.method("POST", body.toRequestBody(mediaType))
                
                // 全局 Header
                network.allHeaders.forEach { (k, v) -> requestBuilder.header(k, v) }
                
                // 拦截器（构建前）
                InterceptorManager.willSend(requestBuilder)
                // Building happens after willSend, so the interceptor's changes to the builder,
                // including overriding global headers, end up in the request.
                val request = requestBuilder.build()
                
                // 缓存
                val cacheKey = "${"POST"}_${urlWithQuery}_${params.stableKey()}"
                // With useCache false the cache branch below never runs, so cacheKey and cacheTtl
                // only matter there.
                val cacheTtl = -1L
                val useCache = false
                // With allowNullData false, a successful response that carries null data is
                // treated as a failure.
                val allowNullData = false
                
                // The call, the parsing and didReceive all run on the IO dispatcher; the value
                // that didReceive returns becomes finalResult.
                val finalResult: NetResult<*> = withContext(Dispatchers.IO) {
                    // The labeled run lets early exits use return@parse while still passing
                    // through didReceive.
                    val received: NetResult<*> = run parse@{
                        try {
                            // await suspends until the OkHttp call completes; exceptions thrown by
                            // the call fall through to the catch list below.
                            val response = network.client.newCall(request).await()
                            val code = response.code
                            // Reads the whole body into a string, and a null body becomes an empty
                            // string.
                            val bodyString = response.body?.string() ?: ""
                            
                            if (!response.isSuccessful) {
                                // 尝试提取错误信息
                                val msg = if (bodyString.isBlank()) {
                                    // With an empty error body, the HTTP reason phrase becomes the
                                    // message.
                                    response.message
                                } else {
                                    // 尝试解析 errMessage
                                    try {
                                        val json = network.json.parseToJsonElement(bodyString)
                                        if (json is JsonObject) {
                                            // Prefers a non-null errMessage, then message, then
                                            // the first 200 characters. toString on a JSON string
                                            // keeps its quotes, which is why they are trimmed.
                                            json["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"') 
                                                ?: json["message"]?.toString()?.trim('"')
                                                ?: bodyString.take(200)
                                        } else {
                                            bodyString.take(200)
                                        }
                                    } catch (e: Exception) {
                                        bodyString.take(200)
                                    }
                                }
                                // For example, a 404 with body {"errMessage":"x"} yields
                                // "HTTP错误(404): x".
                                NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $msg"))
                            } else {
                                // 成功响应，尝试解析标准响应
                                var str = bodyString.trim()
                                // A body sent as a quoted JSON string, such as "\"abc\"", loses
                                // its outer quotes before the JSON check below.
                                if (str.startsWith("\"") && str.endsWith("\"")) {
                                    str = str.substring(1, str.length - 1)
                                }
                                
                                // 尝试解密（如果不是 JSON）
                                if (!str.startsWith("{") && !str.startsWith("[")) {
                                    try {
                                        // Any text that does not start with { or [ is treated as
                                        // ciphertext. A CryptoError becomes a 500 ServerError, and
                                        // any other exception becomes DecodingFailed.
                                        val d = AESCrypto.decrypt(str)
                                        str = String(d, Charsets.UTF_8)
                                    } catch (e: CryptoError) {
                                        return@parse NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                                    } catch (e: Exception) {
                                        return@parse NetResult.Failure(NetworkError.DecodingFailed)
                                    }
                                }
                                
                                // 解析 JSON
                                val dto = try {
                                    // The envelope is decoded with Boolean data, so a confirmed
                                    // toggle arrives as data true.
                                    network.json.decodeFromString(NetworkResponse.serializer(Boolean.serializer()), str)
                                } catch (e: SerializationException) {
                                    return@parse NetResult.Failure(NetworkError.DecodingFailed)
                                }
                                
                                if (dto.success) {
                                    if (dto.data == null) {
                                        if (allowNullData) {
                                            NetResult.Success(true)
                                        } else {
                                            // The errCode is used only when it is a JSON primitive
                                            // that parses as an Int; for example "1002" gives
                                            // 1002, while an object or "abc" gives 500.
                                            NetResult.Failure(NetworkError.ServerError((dto.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500, "业务错误：无返回数据"))
                                        }
                                    } else {
                                        // When enabled, this would store the data in a timestamped
                                        // wrapper in the file for cacheKey. A failed write is
                                        // ignored, but cancellation is rethrown.
                                        if (useCache) {
                                            NetworkCache.ensureInit()
                                            try {
                                                val nowMs = System.currentTimeMillis()
                                                val wrapper = NetworkCache.CacheWrapper(dto.data, nowMs, cacheTtl)
                                                val jsonStr = NetworkCache.json.encodeToString(
                                                    NetworkCache.CacheWrapper.serializer(Boolean.serializer()),
                                                    wrapper
                                                )
                                                withContext(Dispatchers.IO) {
                                                    NetworkCache.fileFor(cacheKey).writeText(jsonStr)
                                                }
                                            } catch (e: CancellationException) {
                                                throw e
                                            } catch (e: Exception) {
                                                // 写缓存失败时忽略，仍返回数据
                                            }
                                        }
                                        NetResult.Success(dto.data)
                                    }
                                } else {
                                    // A business failure reuses the same errCode rule and falls
                                    // back to a generic message when errMessage is null.
                                    NetResult.Failure(NetworkError.ServerError((dto.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500, dto.errMessage ?: "未知错误"))
                                }
                            }
                        } catch (e: SocketTimeoutException) {
                            // These exceptions are subclasses of IOException, so they must be
                            // caught before the general IOException handler or they would all map
                            // to Unknown.
                            NetResult.Failure(NetworkError.Timeout)
                        } catch (e: UnknownHostException) {
                            NetResult.Failure(NetworkError.NetworkUnavailable)
                        } catch (e: ConnectException) {
                            NetResult.Failure(NetworkError.NetworkUnavailable)
                        } catch (e: SSLHandshakeException) {
                            NetResult.Failure(NetworkError.SSLError(e))
                        } catch (e: SSLPeerUnverifiedException) {
                            NetResult.Failure(NetworkError.SSLError(e))
                        } catch (e: IOException) {
                            NetResult.Failure(NetworkError.Unknown(e))
                        }
                    }

                    // 拦截器（解析后）
                    InterceptorManager.didReceive(received)
                }

                finalResult
            }
            
                when (result) {
                    is NetResult.Success -> {
                        val data = result.data
                        // Only a data value of exactly true counts as success; a Success carrying
                        // false reports "操作失败" and leaves the list unchanged.
                        if (data is Boolean && data) {
                            val list = viewModel.questions.value
                            // Builds a new list with copies, so observers of questions receive a
                            // new value. Every entry with this id gets the new flag.
                            val newList = list.map { q: Question ->
                                if (q.id == questionId) q.copy(isCollect = willCollect) else q
                            }
                            // The local state changes only here, after the server has confirmed,
                            // so a failed request never flips the UI.
                            viewModel.questions.value = newList
                            onResult(if (willCollect) "收藏成功" else "取消收藏成功")
                        } else {
                            onError("操作失败")
                        }
                    }
                    is NetResult.Failure -> {
                        // Failure results pass the error's localized description straight to the
                        // caller.
                        onError(result.error.localizedDescription)
                    }
                }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception, such as one from reading the bank flow, is reported with its
            // message or a generic fallback.
            onError(e.message ?: "操作失败")
        }
    }
}
