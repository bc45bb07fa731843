/*
 * Runs one HTTP request as a suspending OkHttp call and turns the reply into a NetResult<T>. A
 * non-2xx reply becomes a ServerError carrying a short message. Any other body is first stripped
 * of one pair of wrapping quotes. If it does not then begin with { or [, it is AES-decrypted. The
 * text is decoded into NetworkResponse<T>, whose success flag and data decide the outcome.
 * Successful data may be written to the disk cache. Each returned result passes through
 * InterceptorManager.didReceive.
 */
package app.network.request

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
import kotlinx.serialization.serializer
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Kotlin协程实现的网络请求
 *
 * 流程：
 * 1. 构建OkHttp Call并挂起执行
 * 2. 检查HTTP状态码
 * 3. 自动识别加密响应（非JSON则AES解密）
 * 4. 反序列化为NetworkResponse<T>包装
 * 5. 检查业务状态码（success字段）
 * 6. 可选：将数据缓存到磁盘
 * 7. 异常分类为NetworkError.*
 *
 * @param useCache 是否启用磁盘缓存
 * @param cacheKey 缓存键
 * @param cacheExpiry 缓存过期时间
 */
suspend inline fun <reified T : Any> performNetworkRequest(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheExpiry: Long,
    /** 是否允许服务端返回 success=true + data=null（无业务错误）*/
    allowEmptyData: Boolean = false
): NetResult<T> {
    // The specific exceptions are caught before IOException because each of them is an IOException
    // subtype. Other exceptions, CancellationException included, are not caught here.
    return try {
        val response = manager.client.newCall(request).await()
        val statusCode = response.code
        // The body is read once and reused for the error message, the decryption and the decoding;
        // a null body becomes an empty string.
        val body = response.body?.string().orEmpty()

        // 检查 HTTP 状态码：非 2xx 响应视为服务端错误，不解析为业务数据
        if (!response.isSuccessful) {
            val errMsg = if (body.isNotBlank()) {
                // 尝试从 body 中提取错误信息（JSON 或纯文本）
                try {
                    val je = manager.json.parseToJsonElement(body)
                    if (je is JsonObject) {
                        // JSON toString keeps the quotes around a string, so trim('"') removes
                        // them: {"errMessage":null,"message":"bad"} gives bad. Without either key,
                        // the first 200 characters of the raw body are used.
                        je["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"') ?: je["message"]?.toString()?.trim('"') ?: body.take(200)
                    } else body.take(200)
                } catch (e: Exception) {
                    body.take(200)
                }
            } else {
                // A blank body falls back to the HTTP reason phrase.
                response.message
            }
            return InterceptorManager.didReceive<T>(NetResult.Failure(
                NetworkError.ServerError(statusCode, "HTTP错误($statusCode): $errMsg")
            ))
        }

        // 根据响应体实际格式自动识别：JSON（以 { 或 [ 开头）跳过解密
        // 兼容两种非标服务端格式：
        //   1. body 被 JSON 字符串包装：\"{...业务JSON...}\" → 去掉首尾引号
        //   2. body 本身是 AES 密文
        var trimmed = body.trim()
        if (trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            // Example: the body "{"a":1}" with its outer quotes becomes {"a":1}. Inner escapes are
            // left as they are.
            trimmed = trimmed.substring(1, trimmed.length - 1)
        }
        val dataToDecode: String = when {
            // Any other text goes to decryption, an empty body included.
            trimmed.startsWith("{") || trimmed.startsWith("[") -> trimmed
            else -> {
                try {
                    val decrypted = AESCrypto.decrypt(trimmed)
                    decrypted.toString(Charsets.UTF_8)
                } catch (e: CryptoError) {
                    // A CryptoError is reported as ServerError 500 with its message; any other
                    // decryption exception becomes DecodingFailed.
                    return InterceptorManager.didReceive<T>(NetResult.Failure(
                        NetworkError.ServerError(500, "解密失败: ${e.message}")
                    ))
                } catch (e: Exception) {
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                }
            }
        }

        val decoder: NetworkResponse<T> = try {
            manager.json.decodeFromString(dataToDecode)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        // errCode may be a JSON number or a string. Both 42 and "42" give 42, while a missing,
        // non-primitive or non-numeric value gives 500.
        val errCodeInt = (decoder.errCode as? JsonPrimitive)
            ?.content?.toIntOrNull() ?: 500

        if (!decoder.success) {
            // A failed business response uses errMessage, or 未知错误 when it is null.
            val msg = decoder.errMessage ?: "未知错误"
            InterceptorManager.didReceive<T>(NetResult.Failure(NetworkError.ServerError(errCodeInt, msg)))
        } else if (decoder.data == null) {
            // 服务端返回 success=true 但 data=null
            // allowEmptyData=true 时：Boolean 视为 true，Unit 视为 Unit，其他类型无法表示空数据
            if (allowEmptyData) {
                @Suppress("UNCHECKED_CAST")
                val empty: T = when (T::class) {
                    Boolean::class -> true as T
                    Unit::class -> Unit as T
                    else -> return InterceptorManager.didReceive<T>(
                        NetResult.Failure(NetworkError.ServerError(errCodeInt, "业务错误：无返回数据"))
                    )
                }
                InterceptorManager.didReceive(NetResult.Success(empty))
            } else {
                InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(errCodeInt, "业务错误：无返回数据"))
                )
            }
        } else {
            // The cache is only written for successful responses whose data is not null.
            if (useCache) {
                val payload = decoder.data
                NetworkCache.ensureInit()
                try {
                    val wrapper = NetworkCache.CacheWrapper(payload, System.currentTimeMillis(), cacheExpiry)
                    // The wrapper serializer is built from T's serializer, so T must be
                    // serializable by NetworkCache.json.
                    val wrapperStr = NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(NetworkCache.json.serializersModule.serializer<T>()), wrapper)
                    // The file write runs on the IO dispatcher so that the calling dispatcher is
                    // not blocked.
                    withContext(Dispatchers.IO) {
                        NetworkCache.fileFor(cacheKey).writeText(wrapperStr)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that the coroutine can still be cancelled. Other
                    // cache errors are dropped, and the result stays Success.
                    throw e
                } catch (e: Exception) {
                    // 缓存写入失败时静默跳过
                }
            }
            InterceptorManager.didReceive(NetResult.Success(decoder.data))
        }
    } catch (e: SocketTimeoutException) {
        // A timeout, an unknown host and a refused connection map to their own errors. A TLS
        // failure keeps its exception, and any other IOException becomes Unknown.
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (e: UnknownHostException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: ConnectException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        InterceptorManager.didReceive<T>(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        InterceptorManager.didReceive<T>(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
