/*
 * Marks one wrong question as reviewed by sending a JSON POST with the question id and
 * result=true, passing the outcome to InterceptorManager.didReceive. The outer run builds the
 * request from NetworkManager's base URL and headers, lets InterceptorManager.willSend adjust the
 * builder, and then runs NetworkRequestCoroutine on the IO dispatcher. That inner executor checks
 * the HTTP status, strips outer quotes, AES-decrypts any body that is not plain JSON, and decodes
 * it as a NetworkResponse with Boolean data. Business and transport errors are turned into
 * NetResult.Failure values, and a cache write happens only when useCache is set.
 */
package app.practice.detail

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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 标记错题已复习：向 /userExam/reviewUserWrongQuestion 提交 POST 请求（id + result=true）。
 * 结果交由 InterceptorManager 处理，请求过程中的异常被忽略。
 */
class ReviewWrongQuestionCoroutine(
    private val questionId: String
) {

    /**
     * 协程执行的入口点。
     */
    suspend fun run() {
        try {
            // ---- 1) 构建请求对象 ----
            val manager = NetworkManager.shared
            // The id and the boolean flag go into the JSON body and into the cache key.
            val parameters = mapOf("id" to questionId, "result" to true)
            var url: String? = manager.buildFullUrl("/userExam/reviewUserWrongQuestion")
            if ("POST".uppercase() == "GET") {
                url = manager.buildUrlWithQuery(url!!, parameters)
            }
            if (url == null) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
                return
            }
            val builder = Request.Builder().url(url)
            // If the map cannot be turned into a JsonObject, an empty JSON object is sent.
            val bodyJson = parameters.toJsonObject()?.toString() ?: "{}"
            val requestBody = bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType())
            builder.method("POST", requestBody)
            // OkHttp's header() replaces any earlier value with the same name, so each shared
            // header appears once.
            manager.allHeaders.forEach { (key, value) -> builder.header(key, value) }
            // willSend runs before build(), so header or URL changes made by interceptors reach
            // the built request.
            InterceptorManager.willSend(builder)
            val request = builder.build()

            // ---- 2) 调用 NetworkRequestCoroutine 执行请求 ----
            val cacheKey = "POST_${url}_${parameters.stableKey()}"
            // With false here, a successful response whose data is null counts as a failure.
            val isBooleanResponse = false
            // The TTL only matters when caching is on, and useCache is false below, so -1 is never
            // written.
            val cacheTTL = -1L

            // The blocking body read and decryption run off the caller's thread.
            withContext(Dispatchers.IO) {
                NetworkRequestCoroutine(
                    manager = manager,
                    request = request,
                    useCache = false,
                    cacheKey = cacheKey,
                    cacheTimeout = cacheTTL,
                    isBooleanResponse = isBooleanResponse,
                ).run()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; the generic catch below would
            // otherwise swallow it.
            throw e
        } catch (_: Exception) {
            // 请求过程中的异常被忽略
        }
    }

    /**
     * 标记错题已复习 协程版请求执行器。
     */
    class NetworkRequestCoroutine(
        private val manager: NetworkManager,
        private val request: Request,
        private val useCache: Boolean,
        private val cacheKey: String,
        private val cacheTimeout: Long,
        private val isBooleanResponse: Boolean
    ) {

        /**
         * 执行完整的网络请求流程。
         *
         * @return 经 InterceptorManager.didReceive 处理后的结果；网络异常映射为对应的 NetworkError
         */
        suspend fun run(): Any? {
            // The SSL exceptions and SocketTimeoutException are subclasses of IOException, so they
            // must be caught before the final IOException branch. Other exception types are not
            // caught here and go up to the caller.
            return try {
                InterceptorManager.didReceive(execute())
            } catch (e: SocketTimeoutException) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
            } catch (e: UnknownHostException) {
                InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.NetworkUnavailable)
                )
            } catch (e: ConnectException) {
                InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.NetworkUnavailable)
                )
            } catch (e: SSLHandshakeException) {
                InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.SSLError(e))
                )
            } catch (e: SSLPeerUnverifiedException) {
                InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.SSLError(e))
                )
            } catch (e: IOException) {
                InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.Unknown(e))
                )
            }
        }

        /** 实际执行网络请求的核心逻辑。 */
        private suspend fun execute(): NetResult<*> {
            // ---- HTTP 请求 + 状态码检查 ----
            val resp = manager.client.newCall(request).await()
            val rawCode = resp.code
            // The whole body is read into memory at once; a missing body becomes an empty string.
            val rawStr = resp.body?.string() ?: ""

            // 非成功 HTTP 状态码
            if (!resp.isSuccessful) {
                // A blank error body falls back to the HTTP reason phrase. For example, a 404 with
                // reason phrase "Not Found" gives "HTTP错误(404): Not Found".
                val httpErrorMessage = if (rawStr.isBlank()) {
                    resp.message
                } else {
                    errorMessageOf(rawStr)
                }
                return NetResult.Failure(
                    NetworkError.ServerError(
                        status = rawCode,
                        message = "HTTP错误($rawCode): ${httpErrorMessage}"
                    )
                )
            }

            // ---- AES 解密 ----
            var parsedData = rawStr.trim()

            // 响应体整体被一层引号包裹时，先剥去外层引号
            if (parsedData.startsWith("\"") && parsedData.endsWith("\"")) {
                // For example, a quoted body like "abc" becomes abc before the
                // plaintext/ciphertext check.
                parsedData = parsedData.substring(1, parsedData.length - 1)
            }

            // 非 JSON 明文时按 AES 密文解密
            if (!parsedData.startsWith("{") && !parsedData.startsWith("[")) {
                parsedData = try {
                    // The decrypted bytes are decoded with the platform default charset.
                    String(AESCrypto.decrypt(parsedData))
                } catch (e: CryptoError) {
                    // CryptoError is caught first so that it becomes a 500 ServerError carrying
                    // its message, while other failures become DecodingFailed.
                    return NetResult.Failure(
                        NetworkError.ServerError(500, "解密失败: ${e.message}")
                    )
                } catch (e: Exception) {
                    return NetResult.Failure(NetworkError.DecodingFailed)
                }
            }

            // ---- JSON 解码 ----
            val networkResponse = try {
                // The data field must decode as a Boolean; any other shape raises
                // SerializationException.
                manager.json.decodeFromString(
                    NetworkResponse.serializer(Boolean.serializer()),
                    parsedData
                )
            } catch (e: SerializationException) {
                return NetResult.Failure(NetworkError.DecodingFailed)
            }

            // 业务级错误码检查
            if (!networkResponse.success) {
                // The server's business code comes from errorCodeOf, so a missing or non-numeric
                // code is reported as 500.
                val msg = networkResponse.errMessage ?: "未知错误"
                return NetResult.Failure(
                    NetworkError.ServerError(errorCodeOf(networkResponse.errCode), msg)
                )
            }

            // data 字段为 null
            if (networkResponse.data == null) {
                // 仅在 isBooleanResponse == true 时（data 为 null 也视为成功）
                if (isBooleanResponse) {
                    // The outer run passes false here, so this success branch is not reached from
                    // that path.
                    return NetResult.Success(true)
                }
                return NetResult.Failure(
                    NetworkError.ServerError(errorCodeOf(networkResponse.errCode), "业务错误：无返回数据")
                )
            }

            // ---- 写缓存 ----
            if (useCache) {
                // The write completes before Success is returned, and any failure inside it is
                // swallowed by CacheSaveCoroutine.
                CacheSaveCoroutine(cacheKey, networkResponse.data, cacheTimeout).run()
            }

            return NetResult.Success(networkResponse.data)
        }

        /** 从 NetworkResponse.errCode 提取数字型错误码，无法解析时回退到 500。 */
        private fun errorCodeOf(errCode: Any?): Int =
            ((errCode as? JsonPrimitive)?.content?.toIntOrNull()) ?: 500

        /** 从错误响应体里取 errMessage / message；解析失败时回退到原文前 200 个字符。 */
        private fun errorMessageOf(text: String): String {
            val obj = try {
                // A body that parses but is not a JSON object, such as an array, yields null and
                // falls back to the raw text.
                manager.json.parseToJsonElement(text) as? JsonObject
            } catch (e: Exception) {
                return text.take(200)
            }
            // toString on a JSON string keeps its quotes, so {"errMessage":"bad"} yields "bad"
            // with quotes, which the next line trims to bad.
            val msg = obj?.get("errMessage")?.toString() ?: obj?.get("message")?.toString()
            return msg?.trim('"') ?: text.take(200)
        }

        /**
         * 缓存写入协程：将数据包装为 CacheWrapper 序列化后写入缓存文件。
         */
        class CacheSaveCoroutine(
            private val key: String,
            private val data: Boolean,
            private val ttl: Long
        ) {
            suspend fun run() {
                // Initialization sits outside the try, so a failure there reaches the caller.
                NetworkCache.ensureInit()
                try {
                    // The wrapper stores the value, the current time in milliseconds and the TTL.
                    val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), ttl)
                    val jsonStr = NetworkCache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(Boolean.serializer()),
                        wrapper
                    )
                    // The file write runs on the IO dispatcher.
                    withContext(Dispatchers.IO) {
                        NetworkCache.fileFor(key).writeText(jsonStr)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so it is not mistaken for an ignorable cache
                    // failure.
                    throw e
                } catch (_: Exception) {
                    // 缓存写入失败不阻塞主流程
                }
            }
        }
    }
}
