/*
 * Runs one HTTP request through the manager's client and turns every handled outcome into a
 * NetResult, which is passed through InterceptorManager.didReceive before being returned. A
 * non-2xx status becomes a ServerError. Otherwise the body has one pair of surrounding quotes
 * stripped, is AES-decrypted unless it already starts like JSON, and is decoded as a
 * NetworkResponse carrying an AliyunVideoPlayAuthVO. Business failures and missing data get their
 * code from errorCodeOf. A successful payload may be stored with a timestamp and TTL in the cache
 * file for cacheKey before success is reported.
 */
package app.network.request

import cn.garsatro.cskg.features.course.AliyunVideoPlayAuthVO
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
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass

/**
 * 请求协程。
 *
 * 执行一次网络请求：发送请求、必要时解密响应体、解析 JSON、按需写入磁盘缓存，
 * 最后把结果（成功或失败）交给 [InterceptorManager.didReceive]。
 */
internal class RequestCoroutine(
    private val manager: NetworkManager,
    private val request: Request,
    private val useCache: Boolean,
    private val cacheKey: String,
    private val cacheTtl: Long,
    private val nullAsSuccess: Boolean,
) {
    suspend operator fun invoke(): NetResult<Any?> {
        return try {
            val response = manager.client.newCall(request).await()
            val httpCode = response.code
            // The body is read fully as text once here, and every later step works on this string.
            val rawBody = response.body?.string().orEmpty()

            if (!response.isSuccessful) {
                // A blank error body falls back to the HTTP reason phrase; otherwise
                // parseErrorMessage picks the text, so status 404 yields "HTTP错误(404): " followed
                // by that text.
                val bodyText = if (rawBody.isBlank()) response.message else parseErrorMessage(rawBody)
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $bodyText")),
                )
            }

            // 去除响应体外层的双引号（服务端有时给响应体包一层双引号）。
            var plaintext = rawBody.trim()
            // Only one pair of quotes is removed, so a body of "abc" wrapped in quotes becomes
            // abc.
            if (plaintext.startsWith("\"") && plaintext.endsWith("\"")) {
                plaintext = plaintext.substring(1, plaintext.length - 1)
            }

            // 以 `{` 或 `[` 开头的响应体直接按 JSON 处理；其余情况走 AES 解密。
            if (!plaintext.startsWith("{") && !plaintext.startsWith("[")) {
                plaintext = try {
                    // The decrypted bytes are read as UTF-8. A CryptoError becomes a 500
                    // ServerError carrying its message, and any other failure here becomes
                    // DecodingFailed.
                    AESCrypto.decrypt(plaintext).toString(Charsets.UTF_8)
                } catch (e: CryptoError) {
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")),
                    )
                } catch (e: Exception) {
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                }
            }

            // 解析 JSON 响应。
            val parsed = try {
                // The payload type is fixed to AliyunVideoPlayAuthVO, and any
                // SerializationException maps to DecodingFailed.
                manager.json.decodeFromString(
                    NetworkResponse.serializer(AliyunVideoPlayAuthVO.serializer()),
                    plaintext,
                )
            } catch (e: SerializationException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }

            if (!parsed.success) {
                // The code is errCode when it is an integer-like primitive, else 500.
                val code = errorCodeOf(parsed)
                return InterceptorManager.didReceive(
                    NetResult.Failure(
                        NetworkError.ServerError(code, parsed.errMessage ?: "未知错误"),
                    ),
                )
            }

            val success = parsed.data
            if (success == null) {
                return if (nullAsSuccess) {
                    // `data` 为 null 时视为成功：仅 Boolean / Unit 负载可以给出替代值，其余类型以 null 作为成功值。
                    val payloadClass: KClass<*> = AliyunVideoPlayAuthVO::class
                    // Because payloadClass is AliyunVideoPlayAuthVO, neither the Boolean nor the
                    // Unit branch matches, so the success value here is null.
                    val value = when (payloadClass) {
                        Boolean::class -> true
                        Unit::class -> Unit
                        else -> null
                    }
                    InterceptorManager.didReceive(NetResult.Success(value))
                } else {
                    InterceptorManager.didReceive(
                        NetResult.Failure(
                            NetworkError.ServerError(errorCodeOf(parsed), "业务错误：无返回数据"),
                        ),
                    )
                }
            }

            // 启用缓存时：把解码后的负载写到磁盘。
            if (useCache) {
                // The cache is initialised before the encoder and fileFor are used.
                NetworkCache.ensureInit()
                try {
                    // The wrapper stores the payload together with the write time in milliseconds
                    // and cacheTtl.
                    val wrapper = NetworkCache.CacheWrapper(success, System.currentTimeMillis(), cacheTtl)
                    val cacheJson = NetworkCache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(AliyunVideoPlayAuthVO.serializer()),
                        wrapper,
                    )
                    // The file write runs on the IO dispatcher, so the disk access does not happen
                    // on the caller's dispatcher.
                    withContext(Dispatchers.IO) {
                        SaveCacheCoroutine(cacheKey, cacheJson).save()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // 缓存写入属于尽力而为；失败不影响请求结果。
                }
            }

            // Reached only when the status was 2xx, success was true and data was non-null.
            InterceptorManager.didReceive(NetResult.Success(success))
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

    /**
     * 从非 2xx 响应体中提取错误消息：优先取 JSON 的 `errMessage`，其次 `message`，
     * 否则（或解析失败时）取响应体前 200 个字符。
     */
    private fun parseErrorMessage(rawBody: String): String {
        return try {
            val element = manager.json.parseToJsonElement(rawBody)
            if (element is JsonObject) {
                // Primitive values are stringified and their quotes trimmed, so
                // {"errMessage":"bad"} gives bad and {"errMessage":42} gives 42. A JSON null
                // errMessage falls through to message.
                element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                    ?: element["message"]?.toString()?.trim('"')
                    ?: rawBody.take(200)
            } else {
                rawBody.take(200)
            }
        } catch (e: Exception) {
            rawBody.take(200)
        }
    }

    /** 顶级 `errCode` 为可转成整数的原始值时取其值，否则为 500。 */
    private fun errorCodeOf(parsed: NetworkResponse<AliyunVideoPlayAuthVO>): Int {
        // For example, errCode "1001" or 1001 gives 1001, while "abc", an object or a missing
        // errCode gives 500.
        return (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
    }

    /**
     * 把缓存包裹的负载写入缓存文件。
     */
    private class SaveCacheCoroutine(private val key: String, private val json: String) {
        fun save() {
            // writeText replaces any existing content of the key's file with the new wrapper JSON.
            val file: java.io.File = NetworkCache.fileFor(key)
            file.writeText(json)
        }
    }
}
