/*
 * Runs one prepared HTTP request for a Question and turns its outcome into a NetResult. Control
 * passes from run to handleResponse to handleSuccess to decodeSuccess. The body is read and the
 * HTTP status checked, surrounding quotes are stripped, and text that is not JSON is decrypted
 * with AESCrypto. The NetworkResponse envelope is then decoded and its success flag and data
 * inspected. Each result the job builds goes through InterceptorManager.didReceive, and whatever
 * that call returns is returned; a non-null payload may also be written to the cache first.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * 网络请求任务：协调请求、解密、解析和缓存的完整生命周期。
 *
 * 所有结果在返回前都交给 [InterceptorManager] 处理。
 *
 * @param manager   持有 OkHttpClient 与 Json 实例的网络管理器
 * @param request   已由 NetworkManager 构建好的 OkHttp Request
 * @param useCache  是否在成功后缓存
 * @param cacheKey  缓存文件名
 * @param cacheMaxAge 缓存有效期
 * @param allowNullData data 为 null 且请求成功时的降级策略
 */
class NetworkRequestJob(
    private val manager: NetworkManager,
    private val request: Request,
    private val useCache: Boolean,
    private val cacheKey: String,
    private val cacheMaxAge: Long,
    private val allowNullData: Boolean,
) {
    /**
     * 执行请求并返回结果。
     *
     * 统一异常捕获：所有网络异常（超时、连接、证书等）在此集中处理，
     * 调用方只需处理 [NetResult.Success] 和 [NetResult.Failure]。
     */
    suspend fun run(): NetResult<Question?> {
        // Only IOException and its subclasses are mapped here, with the specific types listed
        // before IOException so they win; any other exception propagates to the caller.
        return try {
            val response = manager.client.newCall(request).await()
            handleResponse(response)
        } catch (e: SocketTimeoutException) {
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

    /** 将 OkHttp 响应转换为类型化结果。 */
    private suspend fun handleResponse(response: Response): NetResult<Question?> {
        val code = response.code
        // The body is read completely as text; a missing body becomes an empty string so later
        // checks never see null.
        val body = response.body?.string().orEmpty()

        // HTTP 层面失败（非 2xx）
        if (!response.isSuccessful) {
            // For an empty or whitespace-only error body, the HTTP reason phrase is used instead
            // of parsing JSON.
            val msg = if (body.isBlank()) response.message else parseErrorMessage(body)
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $msg"))
            )
        }

        return handleSuccess(body)
    }

    /** HTTP 成功后：去引号 → 判断是否加密 → 解密 → 解析信封。 */
    private suspend fun handleSuccess(body: String): NetResult<Question?> {
        var raw = body.trim()

        // 去除外层双引号
        if (raw.startsWith("\"") && raw.endsWith("\"")) {
            // Removes exactly one pair of outer quotes, so a body of "abc" wrapped in quotes
            // becomes abc.
            raw = raw.substring(1, raw.length - 1)
        }

        // 判断是否需要解密
        val jsonString = if (raw.startsWith("{") || raw.startsWith("[")) {
            raw
        } else {
            try {
                // A CryptoError is reported as a server error with code 500 and its message; any
                // other exception from decryption becomes DecodingFailed.
                String(AESCrypto.decrypt(raw), Charsets.UTF_8)
            } catch (e: CryptoError) {
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        return decodeSuccess(jsonString)
    }

    /** 解析信封并处理业务层（errCode / data）。 */
    private suspend fun decodeSuccess(jsonString: String): NetResult<Question?> {
        val envelope: NetworkResponse<Question>
        try {
            // Only SerializationException is mapped to DecodingFailed; the envelope must decode
            // before any business checks run.
            envelope = manager.json.decodeFromString(
                NetworkResponse.serializer(Question.serializer()),
                jsonString
            )
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        // A false success flag becomes a ServerError whose code comes from errCode and whose
        // message defaults when errMessage is null.
        if (!envelope.success) {
            val msg = envelope.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errorCode(envelope.errCode), msg))
            )
        }

        val data = envelope.data
        if (data == null) {
            // With allowNullData, a null payload still counts as success; the value is picked by
            // comparing Question's class with Unit and Boolean, and null otherwise.
            if (allowNullData) {
                @Suppress("UNCHECKED_CAST")
                return InterceptorManager.didReceive(NetResult.Success(when (Question::class) {
                    Unit::class -> Unit as Question
                    Boolean::class -> true as Question
                    else -> null
                }))
            }
            // Without allowNullData, a successful envelope with no data is reported as a business
            // failure.
            return InterceptorManager.didReceive(
                NetResult.Failure(
                    NetworkError.ServerError(errorCode(envelope.errCode), "业务错误：无返回数据")
                )
            )
        }

        // ✅ 成功 + 有数据 → 保存缓存
        if (useCache) {
            NetworkCache.ensureInit()
            try {
                // The cache entry stores the payload, the current time in milliseconds and
                // cacheMaxAge together.
                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheMaxAge)
                val json = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(Question.serializer()),
                    wrapper
                )
                // The file write runs on the IO dispatcher so the calling coroutine's thread is
                // not blocked by disk access.
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(json)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the catch-all below cannot swallow coroutine
                // cancellation; other cache errors are ignored and the result is still returned.
                throw e
            } catch (_: Exception) {
                // 静默失败，不影响正常结果返回
            }
        }

        return InterceptorManager.didReceive(NetResult.Success(data))
    }

    // ─── 私有工具 ───

    /** 尝试从错误响应体中提取 errMessage / message 字段，失败时退回前 200 个字符。 */
    private fun parseErrorMessage(body: String): String {
        return try {
            val el = manager.json.parseToJsonElement(body)
            if (el is JsonObject) {
                // Prefers a non-null errMessage, then message; toString keeps JSON quotes, which
                // trim removes, so the field value "bad" yields bad.
                el["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                    ?: el["message"]?.toString()?.trim('"')
                    ?: body.take(200)
            } else {
                // Non-object JSON, and any parse error, fall back to the first 200 characters of
                // the raw body.
                body.take(200)
            }
        } catch (_: Exception) {
            body.take(200)
        }
    }

    /** 从 JsonElement 提取整数错误码，解析失败返回 500。 */
    private fun errorCode(errCode: JsonElement?): Int {
        // Accepts numeric or string primitives, so 401 and "401" both give 401; null, objects,
        // arrays or non-numeric text give 500.
        return (errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
    }
}
