/*
 * Sends the request through the manager's OkHttp client and turns the reply into a NetResult. The
 * body is checked for HTTP failure, AES-decrypted when it is not JSON text, and decoded as a
 * NetworkResponse wrapping T. It then goes through the business success and null-data checks, and
 * on success the data may be written to a cache file. Every result is passed through
 * InterceptorManager.didReceive before it is returned. The outer try maps only IOException and its
 * subclasses; other exceptions escape.
 */
package app.network.request3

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
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 网络请求核心实现
 *
 * 完整流程：
 * 1. 发送 HTTP 请求
 * 2. 读取响应体文本
 * 3. 检查 HTTP 状态码
 * 4. 非 JSON 文本时 AES 解密
 * 5. JSON 反序列化
 * 6. 业务错误码检查
 * 7. 写入缓存
 * 8. 返回成功结果
 */
suspend inline fun <reified T : Any> NetworkRequestJob2(
    networkManager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheMaxAge: Long,
    nullAsSuccess: Boolean
): NetResult<T> {
    return try {
        val response = networkManager.client.newCall(request).await()
        val httpCode = response.code
        // The body is read in full before the status check so error messages can quote it; a
        // missing body becomes blank text.
        val bodyText = response.body?.string().orEmpty()

        // 步骤 2: 检查 HTTP 错误
        if (!response.isSuccessful) {
            // A blank body uses the HTTP reason phrase. A JSON object prefers a non-null
            // errMessage, then message. Anything else falls back to the first 200 characters of
            // the body, e.g. {"errMessage":"bad"} gives "bad".
            val errMsg = if (bodyText.isBlank()) {
                response.message
            } else {
                try {
                    val json = networkManager.json.parseToJsonElement(bodyText)
                    if (json is JsonObject) {
                        // toString on a JSON string keeps its quotes, so trim('"') strips them.
                        json["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: json["message"]?.toString()?.trim('"')
                            ?: bodyText.take(200)
                    } else {
                        bodyText.take(200)
                    }
                } catch (_: Exception) {
                    bodyText.take(200)
                }
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $errMsg"))
            )
        }

        // 步骤 3: 解密 + 反序列化
        val trimmedText = bodyText.trim().let { text ->
            if (text.startsWith("\"") && text.endsWith("\"")) text.substring(1, text.length - 1) else text
        }
        // A quoted body such as "abc==" is unwrapped first. Text starting with { or [ is taken as
        // plain JSON, and anything else as AES ciphertext.
        val decryptedText = if (trimmedText.startsWith("{") || trimmedText.startsWith("[")) {
            trimmedText
        } else {
            try {
                String(AESCrypto.decrypt(trimmedText), Charsets.UTF_8)
            } catch (e: CryptoError) {
                // A CryptoError is reported as a 500 server error with its message, while any
                // other decrypt failure becomes DecodingFailed.
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.DecodingFailed)
                )
            }
        }

        val networkResp = try {
            // Only SerializationException is mapped here.
            networkManager.json.decodeFromString(
                NetworkResponse.serializer(serializer<T>()),
                decryptedText
            )
        } catch (e: kotlinx.serialization.SerializationException) {
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.DecodingFailed)
            )
        }

        // 步骤 4: 业务错误检查
        if (!networkResp.success) {
            // errCode counts only as a JSON primitive whose content parses as Int, e.g. 401 or
            // "401" give 401; missing or non-numeric codes give 500.
            val code = (networkResp.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(code, networkResp.errMessage ?: "未知错误"))
            )
        }

        if (networkResp.data == null) {
            if (nullAsSuccess) {
                // Missing data becomes true for Boolean, Unit for Unit and null for any other T.
                val t = when (T::class) {
                    Boolean::class -> true as T
                    Unit::class -> Unit as T
                    else -> null as T
                }
                return InterceptorManager.didReceive(NetResult.Success(t))
            }
            val code = (networkResp.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据"))
            )
        }

        // 步骤 5: 写入缓存
        if (useCache) {
            // ensureInit runs before NetworkCache.json or fileFor are used.
            NetworkCache.ensureInit()
            try {
                // The entry stores the data with its write time and cacheMaxAge; the file write
                // runs on the IO dispatcher.
                val wrapper = NetworkCache.CacheWrapper(networkResp.data, System.currentTimeMillis(), cacheMaxAge)
                val jsonStr = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(serializer<T>()),
                    wrapper
                )
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(jsonStr)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the catch-all that ignores cache failures does not
                // swallow it.
                throw e
            } catch (_: Exception) {
                // 缓存写入失败不影响正常结果
            }
        }

        InterceptorManager.didReceive(
            NetResult.Success(networkResp.data)
        )

    } catch (e: SocketTimeoutException) {
        // SocketTimeoutException extends IOException, so this clause must stay above the final one
        // to map to Timeout.
        InterceptorManager.didReceive(
            NetResult.Failure(NetworkError.Timeout)
        )
    } catch (e: UnknownHostException) {
        // An unknown host and a refused connection both map to NetworkUnavailable.
        InterceptorManager.didReceive(
            NetResult.Failure(NetworkError.NetworkUnavailable)
        )
    } catch (e: ConnectException) {
        InterceptorManager.didReceive(
            NetResult.Failure(NetworkError.NetworkUnavailable)
        )
    } catch (e: javax.net.ssl.SSLHandshakeException) {
        // Both SSL exception types extend IOException, so these clauses must precede the
        // IOException clause or they would be reported as Unknown.
        InterceptorManager.didReceive(
            NetResult.Failure(NetworkError.SSLError(e))
        )
    } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
        InterceptorManager.didReceive(
            NetResult.Failure(NetworkError.SSLError(e))
        )
    } catch (e: IOException) {
        InterceptorManager.didReceive(
            NetResult.Failure(NetworkError.Unknown(e))
        )
    }
}
