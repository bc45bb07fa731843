/*
 * Runs one OkHttp request for a PayStatusModel and turns its outcome into a NetResult. The raw
 * body passes through these stages in order: the HTTP status check, detection of plaintext JSON
 * versus AESCrypto ciphertext, decoding into the NetworkResponse envelope, and the success and
 * data checks. A usable payload may then be written to NetworkCache under cacheKey. Every returned
 * result, success or failure, passes through InterceptorManager.didReceive, and a failed cache
 * write never changes the result.
 */
package app.network.request

import cn.garsatro.cskg.features.vip.PayStatusModel
import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

/**
 * 一次请求的执行器 —— 把”发起 → 拿响应体 → 自动识别明文/密文 → NetworkResponse
 * 解包 → 成功写缓存、失败发结构化错误”这条链路封装起来。
 */
internal class RequestContinuation(
    private val manager: NetworkManager,
    private val request: Request,
    private val useCache: Boolean,
    private val cacheKey: String,
    private val cacheMaxAge: Long,
    private val allowNullData: Boolean,
) {

    /**
     * 执行一次请求并返回结果。
     */
    suspend fun execute(): NetResult<PayStatusModel> {
        // The try covers the whole exchange, so transport exceptions from await or from reading
        // the body are mapped to NetworkError cases by the catch clauses at the end.
        return try {
            val call: Call = manager.client.newCall(request)
            val response: Response = call.await()

            val statusCode = response.code
            // string() reads the whole body into memory and can be consumed only once, so rawBody
            // is the single copy used below; a missing body becomes the empty string.
            val rawBody = response.body?.string().orEmpty()

            // isSuccessful covers codes 200 to 299; any other code is reported as a ServerError
            // without any attempt at decryption.
            if (!response.isSuccessful) {
                val errorMessage = if (rawBody.isBlank()) {
                    response.message
                } else {
                    try {
                        val element = manager.json.parseToJsonElement(rawBody)
                        if (element is JsonObject)
                            // Prefers a non-null errMessage, then message, then the first 200
                            // characters. For example, {"errMessage":null,"message":"expired"}
                            // yields expired, because toString on a JSON string keeps its quotes
                            // and trim removes them.
                            element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                ?: element["message"]?.toString()?.trim('"')
                                ?: rawBody.take(200)
                        else rawBody.take(200)
                    } catch (parseError: Exception) {
                        // Error bodies that are not valid JSON, such as HTML pages, fall back to
                        // their first 200 characters instead of failing.
                        rawBody.take(200)
                    }
                }
                // For example, a 404 with a blank body gives HTTP错误(404) followed by OkHttp's
                // reason phrase.
                val result = NetResult.Failure(
                    NetworkError.ServerError(
                        statusCode,
                        "HTTP错误($statusCode): $errorMessage",
                    )
                )
                return InterceptorManager.didReceive(result)
            }

            // MARK: 自动识别并解密（兼容 AES 密文响应）
            val trimmed = rawBody.trim()
                .let { t -> if (t.startsWith("\"") && t.endsWith("\"")) t.substring(1, t.length - 1) else t }
            // After surrounding quotes are stripped, a body starting with { or [ is used as
            // plaintext JSON. Anything else goes to AESCrypto.decrypt, and the returned bytes are
            // read as UTF-8.
            val finalJson = if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                trimmed
            } else {
                try {
                    val decodedBytes = AESCrypto.decrypt(trimmed)
                    String(decodedBytes, Charsets.UTF_8)
                } catch (e: CryptoError) {
                    // A CryptoError keeps its message inside a 500 ServerError, while any other
                    // exception during decryption or UTF-8 conversion becomes DecodingFailed.
                    return InterceptorManager.didReceive(
                        NetResult.Failure(
                            NetworkError.ServerError(500, "解密失败: ${e.message}")
                        )
                    )
                } catch (e: Exception) {
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.DecodingFailed)
                    )
                }
            }

            // MARK: 解包 JSON
            val parsed: NetworkResponse<PayStatusModel> = try {
                // Only SerializationException is caught here, and the envelope's data field is
                // decoded with the PayStatusModel serializer.
                manager.json.decodeFromString(NetworkResponse.serializer(PayStatusModel.serializer()), finalJson)
            } catch (decodeError: SerializationException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }

            if (!parsed.success) {
                // errCode may be a JSON number or a string. Both 401 and "401" give 401, while
                // "E01", JSON null or a missing field give 500.
                val code = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                val msg = parsed.errMessage ?: "未知错误"
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(code, msg))
                )
            }

            val data = parsed.data
            if (data == null) {
                // With allowNullData, only a target class of Boolean or Unit gets a default (true
                // or Unit). Any other class returns the same ServerError as the branch where null
                // data is not allowed.
                if (allowNullData) {
                    // 无返回数据时按目标类型给出默认值，其余类型无法为空
                    val type: KClass<*> = PayStatusModel::class
                    val value: PayStatusModel = when (type) {
                        Boolean::class -> true as PayStatusModel
                        Unit::class -> Unit as PayStatusModel
                        else -> return InterceptorManager.didReceive(
                            NetResult.Failure(
                                NetworkError.ServerError(
                                    (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500,
                                    "业务错误：无返回数据",
                                )
                            )
                        )
                    }
                    return InterceptorManager.didReceive(NetResult.Success(value))
                } else {
                    val code = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                    return InterceptorManager.didReceive(
                        NetResult.Failure(
                            NetworkError.ServerError(code, "业务错误：无返回数据")
                        )
                    )
                }
            }

            // MARK: 成功 → 写缓存
            if (useCache) {
                // NetworkCache is initialised before its json and fileFor are used.
                NetworkCache.ensureInit()
                try {
                    // The wrapper stores the payload together with the write time in milliseconds
                    // and cacheMaxAge, so the entry's age can be judged from the file alone.
                    val wrapper = NetworkCache.CacheWrapper(
                        data,
                        System.currentTimeMillis(),
                        cacheMaxAge,
                    )
                    val encoded = NetworkCache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(PayStatusModel.serializer()), wrapper,
                    )
                    // The blocking disk write runs on Dispatchers.IO, and writeText replaces any
                    // earlier entry for the same key.
                    withContext(Dispatchers.IO) {
                        val file = NetworkCache.fileFor(cacheKey)
                        file.writeText(encoded)
                    }
                } catch (e: CancellationException) {
                    // Rethrowing keeps coroutine cancellation working; otherwise the broad
                    // Exception clause below would swallow it.
                    throw e
                } catch (encodingError: Exception) {
                    // 缓存写入失败不影响本次结果
                }
            }

            // This is reached only when success is true and data is non-null, whether or not the
            // cache write worked.
            InterceptorManager.didReceive(NetResult.Success(data))

        } catch (timeoutError: SocketTimeoutException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
        } catch (hostError: UnknownHostException) {
            // An unresolvable host and a refused connection both map to NetworkUnavailable.
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (connectError: ConnectException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (sslBackupError: SSLHandshakeException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(sslBackupError)))
        } catch (sslPeerError: SSLPeerUnverifiedException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(sslPeerError)))
        } catch (generic: IOException) {
            // This clause must stay last, because the timeout, host, connect and SSL exceptions
            // above are all IOException subclasses. Any other I/O failure is wrapped as Unknown
            // together with its cause.
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(generic)))
        }
    }
}
