/*
 * Loads one exam report's detail by POSTing the exam id as JSON and publishes the outcome into the
 * view model's loading, error and detail states. fetch turns loading on, builds the request with
 * the shared headers and lets InterceptorManager.willSend adjust it. On the IO dispatcher it then
 * runs the call, strips surrounding quotes from the body, decrypts non-JSON text with AESCrypto
 * and decodes a NetworkResponse envelope. Each NetResult built here passes through
 * InterceptorManager.didReceive before it becomes detailState or errorState. Cancellation is
 * rethrown, other exceptions become an error message, and loading is cleared on every exit.
 */
package app.report.ui

import cn.garsatro.cskg.features.practice.Report.ReportDetailData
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
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Runs fetch() in scope: the report's load from /userExam/getUserExamLogDetail. */
fun ReportDetailFetcher.launchIn(scope: kotlinx.coroutines.CoroutineScope) = scope.launch { fetch() }

/// 考试详情获取器
class ReportDetailFetcher(
    private val viewModel: ReportViewModel,
    private val examId: String
) {
    /**
     * Only the network call and parsing move to Dispatchers.IO; the state writes before and after
     * withContext run on the caller's context.
     */
    suspend fun fetch() {
        // Clearing errorState first keeps an earlier failure message from lingering; detailState
        // is not cleared, so a previous report stays until it is replaced.
        viewModel.loadingState.value = true
        viewModel.errorState.value = null

        try {
            val networkManager = NetworkManager.shared

            // 构建参数
            val params = mapOf("id" to examId)

            // 构建URL
            val baseUrl = networkManager.buildFullUrl("/userExam/getUserExamLogDetail".trim())
            // Nullable so that the GET branch can store a null from buildUrlWithQuery; on the POST
            // path it keeps baseUrl.
            var finalUrl: String? = baseUrl
            // The method is fixed to "POST", so the GET query branch never runs and the JSON body
            // branch always does.
            val method = "POST".uppercase()

            // GET请求构建URL查询参数
            if (method == "GET") {
                finalUrl = networkManager.buildUrlWithQuery(baseUrl, params)
            }

            // Even an invalid URL goes through didReceive, so an interceptor may replace the
            // failure with a success; the return skips the request, but finally still clears
            // loading.
            if (finalUrl == null) {
                val invalidResult: NetResult<ReportDetailData> =
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
                when (invalidResult) {
                    is NetResult.Success -> {
                        viewModel.detailState.value = invalidResult.data
                    }
                    is NetResult.Failure -> {
                        viewModel.errorState.value = invalidResult.error.localizedDescription
                    }
                }
                return
            }

            // 构建请求
            val requestBuilder = Request.Builder().url(finalUrl)

            // POST/PUT请求设置body
            if (method == "POST" || method == "PUT") {
                // The single id entry becomes a body such as {"id":"42"}; if toJsonObject gives
                // null, an empty object "{}" is sent instead.
                val jsonBody = params.toJsonObject()?.toString() ?: "{}"
                val mediaType = "application/json; charset=utf-8".toMediaType()
                requestBuilder.method(method, jsonBody.toRequestBody(mediaType))
            }

            // 请求头
            networkManager.getAllHeaders().forEach { (k, v) ->
                requestBuilder.header(k, v)
            }

            // 发送前交给拦截器处理
            InterceptorManager.willSend(requestBuilder)

            val request = requestBuilder.build()
            // The key joins method, URL and stableKey, as in "POST_<url>_<key>". It is read only
            // by the cache write, which useCache turns off.
            val cacheKey = "${method}_${finalUrl}_${params.stableKey()}"

            // 缓存配置：不写缓存，不接受空数据，永不过期
            val useCache = false
            // With this false, a successful envelope whose data is null is reported as a failure
            // rather than a success.
            val allowEmptyData = false
            // This value is stored in the cache wrapper only when caching is on.
            val expiration = -1L

            val result = withContext(Dispatchers.IO) {
                try {
                    val response = networkManager.client.newCall(request).await()
                    val statusCode = response.code
                    // The whole body is read into memory; a missing body counts as an empty
                    // string.
                    val responseBody = response.body?.string() ?: ""

                    var processedBody = responseBody
                    // For a non-2xx status the message comes from the first source that works. A
                    // blank body uses the HTTP reason phrase; otherwise a JSON errMessage (skipped
                    // when JSON null) or message field is used, and failing that the first 200
                    // characters. For example, 404 with {"errMessage":"not found"} yields
                    // "HTTP错误(404): not found"; trim('"') removes the quotes that toString keeps
                    // on JSON strings.
                    if (!response.isSuccessful) {
                        val errMsg = if (responseBody.isBlank()) {
                            response.message
                        } else {
                            try {
                                val json = networkManager.json.parseToJsonElement(responseBody)
                                if (json is JsonObject) {
                                    val errMessage =
                                        json["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                            ?: json["message"]?.toString()?.trim('"')
                                    errMessage ?: responseBody.take(200)
                                } else {
                                    responseBody.take(200)
                                }
                            } catch (e: Exception) {
                                responseBody.take(200)
                            }
                        }
                        return@withContext InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.ServerError(statusCode, "HTTP错误($statusCode): $errMsg"))
                        )
                    }

                    // A body sent as a JSON string, such as "\"abc\"", has its outer quotes
                    // removed before the JSON-or-ciphertext check.
                    var p = responseBody.trim()
                    if (p.startsWith("\"") && p.endsWith("\"")) {
                        p = p.substring(1, p.length - 1)
                    }
                    // 非JSON内容需要解密
                    if (!p.startsWith("{") && !p.startsWith("[")) {
                        // Text that does not start with { or [ is treated as ciphertext. A
                        // CryptoError becomes ServerError 500 carrying its message, and any other
                        // decryption exception becomes DecodingFailed.
                        try {
                            val bytes = AESCrypto.decrypt(p)
                            p = String(bytes, Charsets.UTF_8)
                        } catch (e: CryptoError) {
                            return@withContext InterceptorManager.didReceive(
                                NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                            )
                        } catch (e: Exception) {
                            return@withContext InterceptorManager.didReceive(
                                NetResult.Failure(NetworkError.DecodingFailed)
                            )
                        }
                    }
                    processedBody = p

                    // 反序列化 NetworkResponse<ReportDetailData>
                    val envelope: NetworkResponse<ReportDetailData> =
                        try {
                            // The envelope is decoded with the ReportDetailData serializer for its
                            // payload; a SerializationException here becomes DecodingFailed rather
                            // than reaching the outer catch.
                            networkManager.json.decodeFromString(
                                NetworkResponse.serializer(ReportDetailData.serializer()),
                                processedBody
                            )
                        } catch (e: SerializationException) {
                            return@withContext InterceptorManager.didReceive(
                                NetResult.Failure(NetworkError.DecodingFailed)
                            )
                        }

                    if (!envelope.success) {
                        // errCode may be a number or a string, such as 401 or "401"; its content
                        // is parsed as an Int, and a missing, non-primitive or non-numeric value
                        // gives 500.
                        val code = (envelope.errCode as? JsonPrimitive)?.content
                            ?.toIntOrNull() ?: 500
                        return@withContext InterceptorManager.didReceive(
                            NetResult.Failure(
                                NetworkError.ServerError(code, envelope.errMessage ?: "未知错误")
                            )
                        )
                    }

                    val data = envelope.data
                    // A success flag with null data becomes ServerError, using errCode as above or
                    // 500, with a no-data message.
                    if (data == null) {
                        if (allowEmptyData) {
                            val dataClass: KClass<*> = ReportDetailData::class
                            val emptyData = when (dataClass) {
                                Boolean::class -> true
                                Unit::class -> Unit
                                else -> null
                            } as ReportDetailData
                            return@withContext InterceptorManager.didReceive(NetResult.Success(emptyData))
                        }
                        val code = (envelope.errCode as? JsonPrimitive)?.content
                            ?.toIntOrNull() ?: 500
                        return@withContext InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据"))
                        )
                    }

                    // The cache write is turned off here. When it runs, any failure apart from
                    // cancellation is swallowed, so caching cannot turn a good result into an
                    // error.
                    if (useCache) {
                        NetworkCache.ensureInit()
                        try {
                            val wrapper = NetworkCache.CacheWrapper(
                                data, System.currentTimeMillis(), expiration
                            )
                            val serialized = NetworkCache.json.encodeToString(
                                NetworkCache.CacheWrapper.serializer(ReportDetailData.serializer()),
                                wrapper
                            )
                            withContext(Dispatchers.IO) {
                                NetworkCache.fileFor(cacheKey).writeText(serialized)
                            }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (_: Exception) {}
                    }

                    // The decoded data still goes through didReceive, so an interceptor sees, and
                    // may change, even a success.
                    InterceptorManager.didReceive(NetResult.Success(data))
                } catch (e: SocketTimeoutException) {
                    // These exceptions are all IOException subclasses, so they must be caught
                    // before the general IOException. An unknown host and a refused connection
                    // both map to NetworkUnavailable, and the two TLS failures keep the exception
                    // in SSLError.
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
                } catch (e: UnknownHostException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
                } catch (e: ConnectException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
                } catch (e: SSLHandshakeException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
                } catch (e: SSLPeerUnverifiedException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
                } catch (e: IOException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
                }
            }

            // 处理结果
            when (result) {
                is NetResult.Success -> {
                    // The result is applied only after withContext returns, so state writes stay
                    // off the IO dispatcher.
                    viewModel.detailState.value = result.data
                }
                is NetResult.Failure -> {
                    viewModel.errorState.value = result.error.localizedDescription
                }
            }

        } catch (e: CancellationException) {
            // Cancellation is an Exception subclass, so it has to be rethrown before the general
            // catch; otherwise a cancelled load would show up as an error.
            throw e
        } catch (e: Exception) {
            // Catches anything the inner mapping leaves out, such as non-IO exceptions from the
            // call or the interceptors, and shows it as "加载失败: " plus the exception message.
            viewModel.errorState.value = "加载失败: ${e.message}"
        } finally {
            // Runs on every exit, including the invalid-URL return and cancellation, so loading
            // never stays on.
            viewModel.loadingState.value = false
        }
    }
}
