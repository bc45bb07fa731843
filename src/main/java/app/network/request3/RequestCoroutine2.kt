/*
 * Runs an OkHttp call for a NetworkManager and turns its outcome into a NetResult. The steps run
 * in a fixed order: the call, the HTTP status check, quote stripping, decryption unless the body
 * already looks like JSON, deserialization into NetworkResponse, the success flag, the null-data
 * check, and an optional cache write. Every result this function returns first passes through
 * InterceptorManager.didReceive. Exceptions from the call or from reading the body are turned into
 * specific NetworkError kinds by the outer catch blocks.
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
import kotlinx.serialization.KSerializer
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

/**
 * 发起网络请求并解析响应，处理所有错误场景并转换为业务层数据。
 *
 * 该函数完成以下操作：
 * 1. 执行网络请求
 * 2. 检查 HTTP 状态码
 * 3. 读取响应体
 * 4. 解密响应
 * 5. 解析 JSON 为泛型响应结构
 * 6. 若业务成功且配置了缓存，则保存数据到本地缓存
 * 7. 将所有错误统一转换为 [NetworkError]，并交给拦截器处理
 *
 * @param manager 内部使用的 NetworkManager 实例，提供 OkHttpClient、Json 等配置。
 * @param request OkHttp 请求对象。
 * @param targetType 业务数据的序列化器。
 * @param useCache 是否使用了缓存。
 * @param cacheKeyForRequest 缓存键，仅当 [useCache] 为 true 时有效。
 * @param cacheTtlSeconds 缓存有效期，仅当 [useCache] 为 true 时使用。
 * @param isBooleanResult 无返回数据时是否视为成功并返回 true。
 * @return [NetResult] 成功时携带业务数据 T，失败时携带 [NetworkError]。
 */
internal suspend fun <T : Any> NetworkManager.performRequest(
    request: Request,
    targetType: KSerializer<T>,
    useCache: Boolean,
    cacheKeyForRequest: String,
    cacheTtlSeconds: Long,
    isBooleanResult: Boolean
): NetResult<T> {
    // 执行网络请求（使用挂起协程扩展）
    return try {
        // 1. 执行请求（await() 是挂起扩展函数）
        val response = client.newCall(request).await()

        val status = response.code
        // A body can be read only once, so it is kept as a string for both the error and success
        // branches; a null body becomes an empty string.
        val bodyString = response.body?.string().orEmpty()

        // 2. 检查 HTTP 状态码（非 2xx 视为传输层错误）

        if (!response.isSuccessful) {
            // 尝试从响应体解析业务错误信息
            val bizMessage = if (bodyString.isNotBlank()) {
                // The message is taken from a non-null errMessage first, then message, then the
                // first 200 characters of the raw body; for example
                // {"errMessage":null,"message":"busy"} gives busy, and trim removes the quotes
                // that toString adds to a JSON string.
                try {
                    val jsonElement = json.parseToJsonElement(bodyString)
                    if (jsonElement is JsonObject) {
                        jsonElement["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: jsonElement["message"]?.toString()?.trim('"')
                            ?: bodyString.take(200)
                    } else {
                        bodyString.take(200)
                    }
                } catch (_: Exception) {
                    // An error body that is not valid JSON falls back to its raw text instead of
                    // failing the request.
                    bodyString.take(200)
                }
            } else {
                // With an empty body, the HTTP reason phrase is used instead.
                response.message
            }
            //失败
            val error = NetworkError.ServerError(status, "HTTP错误($status): $bizMessage")
            // The HTTP status becomes the error code, so a 404 gives code 404 and text starting
            // with HTTP错误(404).
            return InterceptorManager.didReceive(NetResult.Failure(error) as NetResult<T>)
        }

        // 5. 解密响应（内容不是 JSON 时才解密）
        val cleanBody = bodyString.trim().let {
            // A body that arrives as a JSON string literal loses its outer quotes first, so "abc"
            // in quotes becomes abc before the JSON-or-ciphertext check.
            if (it.startsWith("\"") && it.endsWith("\"")) it.substring(1, it.length - 1) else it
        }
        // A leading { or [ means plain JSON; anything else is treated as ciphertext and decrypted
        // to UTF-8 text.
        val decryptedJson = if (cleanBody.startsWith("{") || cleanBody.startsWith("[")) {
            cleanBody
        } else {
            try {
                val decrypted = AESCrypto.decrypt(cleanBody)
                String(decrypted, Charsets.UTF_8)
            } catch (e: CryptoError) {
                val error = NetworkError.ServerError(500, "解密失败: ${e.message}")
                return InterceptorManager.didReceive(NetResult.Failure(error) as NetResult<T>)
            } catch (e: Exception) {
                val error = NetworkError.DecodingFailed
                return InterceptorManager.didReceive(NetResult.Failure(error) as NetResult<T>)
            }
        }

        // 6. 解析 JSON 为通用响应结构（JSON 格式错误视为解码错误）
        val parsedResponse = try {
            // Only SerializationException is caught here; other exceptions go to the outer
            // catches, or further up if they are not IO errors.
            json.decodeFromString(NetworkResponse.serializer(targetType), decryptedJson)
        } catch (e: SerializationException) {
            val error = NetworkError.DecodingFailed
            return InterceptorManager.didReceive(NetResult.Failure(error) as NetResult<T>)
        }

        // errCode is read from a JSON primitive's content; a missing or non-numeric value falls
        // back to 500, so "1003" gives 1003 and "E1" gives 500.
        val successError: Int =
            (parsedResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500

        // Only an explicit false counts as a business failure; a null success flag falls through
        // to the data check.
        if (parsedResponse.success == false) {
            // 业务失败
            return InterceptorManager.didReceive(
                NetResult.Failure(
                    NetworkError.ServerError(
                        successError,
                        parsedResponse.errMessage ?: "未知错误"
                    )
                ) as NetResult<T>
            )
        }
        // 9. 处理业务数据为null的情况
        if (parsedResponse.data == null) {
            // When data is absent and isBooleanResult is set, true is delivered through the
            // unchecked cast as the result value.
            if (isBooleanResult) {
                @Suppress("UNCHECKED_CAST")
                return InterceptorManager.didReceive(NetResult.Success(true) as NetResult<T>)
            } else {
                val error = NetworkError.ServerError(successError, "业务错误：无返回数据")
                return InterceptorManager.didReceive(NetResult.Failure(error) as NetResult<T>)
            }
        }


        // 7. 缓存成功的业务数据（需请求时启用缓存）
        if (useCache) {
            // The cache is set up before the wrapper is built and the file for the key is
            // resolved.
            NetworkCache.ensureInit()
            try {
                // 封装缓存元数据
                val wrapper = NetworkCache.CacheWrapper(
                    parsedResponse.data,
                    System.currentTimeMillis(),
                    cacheTtlSeconds
                )


                // 序列化包装类为 JSON 字符串
                val jsonString = NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(targetType), wrapper)


                // 在IO线程写入文件
                withContext(Dispatchers.IO) {
                    // One file per cache key; writeText replaces any earlier entry for the same
                    // key.
                    val file = NetworkCache.fileFor(cacheKeyForRequest)
                    file.writeText(jsonString)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the generic catch below does not swallow it; any
                // other cache failure is ignored and the success result is still returned.
                throw e
            } catch (e: Exception) {
                // 缓存写入失败不影响网络请求流程
            }
        }

        // 10. 成功，返回业务数据
        @Suppress("UNCHECKED_CAST")
        InterceptorManager.didReceive((NetResult.Success(parsedResponse.data) as NetResult<T>))
    } catch (e: SocketTimeoutException) {
        // The SSL, timeout and connection exceptions are all IOException subclasses, so the
        // generic IOException catch has to stay last.
        InterceptorManager.didReceive((NetResult.Failure(NetworkError.Timeout) as NetResult<T>))
    } catch (e: UnknownHostException) {
        // An unknown host and a refused connection both map to NetworkUnavailable.
        InterceptorManager.didReceive((NetResult.Failure(NetworkError.NetworkUnavailable) as NetResult<T>))
    } catch (e: ConnectException) {
        InterceptorManager.didReceive((NetResult.Failure(NetworkError.NetworkUnavailable) as NetResult<T>))
    } catch (e: SSLHandshakeException) {
        // SSL证书验证相关错误
        InterceptorManager.didReceive((NetResult.Failure(NetworkError.SSLError(e)) as NetResult<T>))
    } catch (e: SSLPeerUnverifiedException) {
        // A peer that fails verification is reported with the same SSLError kind as a failed
        // handshake.
        InterceptorManager.didReceive((NetResult.Failure(NetworkError.SSLError(e)) as NetResult<T>))
    } catch (e: IOException) {
        // 其他 IO 错误（如读取响应体失败）
        InterceptorManager.didReceive((NetResult.Failure(NetworkError.Unknown(e)) as NetResult<T>))
    }
}
