/*
 * Runs one OkHttp call through a suspending await and turns the outcome into a NetResult<T>. The
 * response text then moves through a fixed chain of steps. First the HTTP status is checked. Next
 * the body is AES-decrypted from Base64 unless it already looks like JSON. It is then decoded into
 * a NetworkResponse<T> envelope, and its success flag and data are checked. Finally it is
 * optionally written to the cache. Every result, success or failure, passes through
 * InterceptorManager.didReceive before being returned. The function is inline with a reified T so
 * the type is available at runtime for decoding and for the empty-data check.
 */
package app.network.request4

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
import kotlinx.serialization.encodeToString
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

/**
 * 通用的请求过程
 */
internal suspend inline fun <reified T : Any> RequestCoroutine(
    manager: NetworkManager,//网络访问核心工具
    request: Request,//请求
    useCache: Boolean,//是否使用缓存
    cacheKey: String,//缓存key
    cacheTime: Long,//缓存时间
    isVipModel: Boolean = false//data为空时是否按成功处理
): NetResult<T> {
    // Only the I/O exceptions listed at the end are mapped to results. Any other exception,
    // including coroutine cancellation, propagates to the caller.
    try {
        /** 1. 执行网络请求 */
        // 使用await扩展函数将回调式的Call转换为suspend函数
        val response = manager.client.newCall(request).await()

        /** 2. 处理HTTP层响应 */
        val code: Int = response.code // 获取HTTP状态码
        // The body can be read only once, so its text is kept here and reused by both the error
        // path and the decoding path. A missing body becomes an empty string.
        val bodyText = response.body?.string() ?: "" // 获取响应体字符串，空值处理

        /** 3. HTTP请求未成功处理，这个处理完，返回错误 */
        if (!response.isSuccessful) {

            //不是200但是明确传了错误
            val msg = if (bodyText.isBlank()) {
                // With no body, the reason phrase from the HTTP status line becomes the message.
                response.message
            } else {
                // Any JSON parse error falls to the catch below, so a non-JSON error body still
                // yields a message.
                try {//对于特定格式的json进行提取msg
                    val element = manager.json.parseToJsonElement(bodyText)
                    // toString on a JSON string primitive keeps its quotes, and trim removes them:
                    // {"errMessage":"bad token"} yields bad token. A JSON null errMessage is
                    // skipped so that the message key is tried next.
                    if (element is JsonObject) {
                        // 优先取 "errMessage"
                        element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            // 兼容旧的 "message"
                            ?: element["message"]?.toString()?.trim('"')
                            ?: bodyText.take(200) // 都没有就用响应体片段
                    } else {
                        bodyText.take(200) // 非对象格式，直接用响应体片段
                    }
                } catch (e: Exception) {
                    bodyText.take(200) // 解析JSON失败，用响应体片段
                }
            }

            // The status code is prefixed to the message, so code 404 with reason Not Found gives
            // HTTP错误(404): Not Found.
            return InterceptorManager.didReceive(
                result = NetResult.Failure(
                    NetworkError.ServerError(code, "HTTP错误($code): $msg")
                )
            )
        }

        /** 4. 解密处理 */
        // 预处理：去除两端空格和双引号
        var base64Content = bodyText.trim()
        // A body sent as a JSON string literal, such as "abc==" with its quotes, is unwrapped to
        // abc==. Only one outer pair of quotes is removed.
        if (base64Content.startsWith("\"") && base64Content.endsWith("\"")) {
            base64Content = base64Content.substring(1, base64Content.length - 1)
        }

        // 判断是否是JSON格式：以 '{' 或 '[' 开头
        val isPlainJson = base64Content.startsWith("{") || base64Content.startsWith("[")

        // 如果是明文JSON，则跳过解密；否则解密
        val jsonString: String = if (isPlainJson) {
            // 明文JSON，直接使用
            base64Content
        } else {
            //加密信息
            try {
                // 使用AESCrypto解密Base64字符串
                val decryptedData = AESCrypto.decrypt(base64Content)
                // The decrypted bytes are read as UTF-8 JSON text for the decoding step.
                String(decryptedData, Charsets.UTF_8) // 解密后的数据转为JSON字符串
            } catch (e: CryptoError) {
                // Crypto failures become a server error with code 500 carrying the crypto message,
                // while any other decryption failure becomes DecodingFailed.
                return InterceptorManager.didReceive(
                    result = NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(
                    result = NetResult.Failure(NetworkError.DecodingFailed)
                )
            }
        }

        /** 5.解码JSON */
        val netResponse: NetworkResponse<T>
        // The text must match the NetworkResponse<T> envelope. Decoding can use T directly because
        // it is reified.
        try {
            // 使用配置好的Json实例将解密后的JSON字符串解码为泛型对象
            netResponse = manager.json.decodeFromString(jsonString)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(
                result = NetResult.Failure(NetworkError.DecodingFailed)
            )
        }

        /** 6. 业务逻辑错误检查 */
        if (!netResponse.success) {
            // 从NetworkResponse的errCode中提取错误码
            val errCode = (netResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            val errMsg = netResponse.errMessage ?: "未知错误" // 获取错误信息
            // The success flag is checked before data, so a failed response is reported with its
            // own errCode and errMessage even when data is present.
            return InterceptorManager.didReceive(
                result = NetResult.Failure(NetworkError.ServerError(errCode, errMsg))
            )
        }

        /** 7. 数据存在性检查 */
        if (netResponse.data == null) {
            // Boolean callers receive true and Unit callers receive Unit. Any other T gets the
            // missing-data failure below.
            if (isVipModel) {
                // 无数据时按成功返回：Boolean为true，Unit为Unit，其他类型无法转换
                @Suppress("UNCHECKED_CAST")
                val emptyData: T? = when (T::class) {
                    Boolean::class -> true as T
                    Unit::class -> Unit as T
                    else -> null
                }
                // A null here means T is neither Boolean nor Unit, so even with isVipModel set the
                // request ends as the missing-data failure.
                if (emptyData != null) {
                    return InterceptorManager.didReceive(result = NetResult.Success(emptyData))
                }
            }
            // errCode is read from a JSON primitive, so "401" or 401 both give 401. An absent,
            // non-primitive or non-numeric errCode gives 500.
            val errCode = (netResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                result = NetResult.Failure(NetworkError.ServerError(errCode, "业务错误：无返回数据"))
            )
        }

        /** 8. 缓存处理逻辑 */
        if (useCache) {
            val cache = NetworkCache
            val data = netResponse.data
            // The cache is initialised before fileFor is used to locate the entry for cacheKey.
            cache.ensureInit()
            // 写缓存失败不影响请求结果
            try {
                // The entry pairs the data with the current time in milliseconds and the caller's
                // cacheTime.
                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTime)
                val text = cache.json.encodeToString(wrapper)
                // The write runs on the IO dispatcher and completes before success is returned.
                // writeText replaces any earlier entry stored under the same key.
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(text)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the generic catch below does not swallow it, and the
                // coroutine still stops.
                throw e
            } catch (e: Exception) {
            }
        }

        /** 9. 返回成功结果 */
        return InterceptorManager.didReceive(result = NetResult.Success(netResponse.data))

    } catch (e: SocketTimeoutException) {
        // SocketTimeoutException, ConnectException and both SSL exceptions are IOException
        // subclasses. They must be caught before the final IOException branch, or they would be
        // reported as Unknown.
        return InterceptorManager.didReceive(result = NetResult.Failure(NetworkError.Timeout))
    } catch (e: UnknownHostException) {
        return InterceptorManager.didReceive(result = NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: ConnectException) {
        return InterceptorManager.didReceive(result = NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        return InterceptorManager.didReceive(result = NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        return InterceptorManager.didReceive(result = NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        // Any remaining I/O failure becomes Unknown with the exception attached.
        return InterceptorManager.didReceive(result = NetResult.Failure(NetworkError.Unknown(e)))
    }
}
