/*
 * Performs one HTTP call for a list of MemoryCardMenuVO and turns every handled outcome into a
 * NetResult that is passed through InterceptorManager.didReceive before being returned. The body
 * goes through quote stripping, optional AES decryption, envelope decoding and a business-success
 * check. Only a successful, non-null list is written to NetworkCache, and only when useCache is
 * set.
 */
package app.network.request3

import cn.garsatro.cskg.features.memoryCard.MemoryCardMenuVO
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request

/**
 * 执行请求：必要时解密响应体，解析为 MemoryCardMenuVO 列表，并可选写入缓存
 */
suspend fun requestCoroutine3(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheDuration: Long,
    allowNullData: Boolean
): NetResult<List<MemoryCardMenuVO>?> {
    // Only the network exceptions listed at the end are mapped to failures; other exceptions,
    // including coroutine cancellation, propagate to the caller. SocketTimeoutException is an
    // IOException, so the specific catches must stay above the IOException catch.
    return try {
        val response = manager.client.newCall(request).await()
        val httpCode = response.code
        // A missing body becomes an empty string, so every later step works on a non-null String.
        val responseBody = response.body?.string() ?: ""

        // For a non-2xx status the message comes from the HTTP reason phrase if the body is blank,
        // otherwise from the body.
        if (!response.isSuccessful) {
            val serverMessage = if (responseBody.isBlank()) {
                response.message
            } else {
                try {
                    val json = manager.json.parseToJsonElement(responseBody)
                    if (json is JsonObject) {
                        // A null errMessage is skipped. For {"errMessage":null,"message":"x"}, the
                        // "message" value is used: toString gives "\"x\"", and trim('"') reduces
                        // it to x.
                        json["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: json["message"]?.toString()?.trim('"')
                            ?: responseBody.take(200)
                    } else {
                        // Valid JSON that is not an object, or a body that fails to parse, falls
                        // back to its first 200 characters.
                        responseBody.take(200)
                    }
                } catch (e: Exception) {
                    responseBody.take(200)
                }
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $serverMessage"))
            )
        }

        var clean = responseBody.trim()
        // One pair of surrounding quotes is removed, so a body of "\"abc\"" becomes abc before
        // decryption.
        if (clean.startsWith("\"") && clean.endsWith("\"")) {
            clean = clean.substring(1, clean.length - 1)
        }

        // A body starting with { or [ is treated as plain JSON; anything else is handed to
        // AESCrypto.decrypt and read as UTF-8.
        val decoded: String = if (clean.startsWith("{") || clean.startsWith("[")) {
            clean
        } else {
            try {
                val decryptedBytes = AESCrypto.decrypt(clean)
                String(decryptedBytes, Charsets.UTF_8)
            } catch (e: CryptoError) {
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.DecodingFailed)
                )
            }
        }

        val apiResponse: NetworkResponse<List<MemoryCardMenuVO>> = try {
            val serializer = NetworkResponse.serializer(ListSerializer(MemoryCardMenuVO.serializer()))
            manager.json.decodeFromString<NetworkResponse<List<MemoryCardMenuVO>>>(serializer, decoded)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.DecodingFailed)
            )
        }

        // errCode is parsed before the success check so that both failure paths below can use it.
        // A primitive "1001" or 1001 gives 1001; a missing, null, non-numeric or non-primitive
        // value gives 500.
        val errCodeInt = (apiResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
        if (!apiResponse.success) {
            val msg = apiResponse.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errCodeInt, msg))
            )
        }

        val data: List<MemoryCardMenuVO>? = apiResponse.data
        if (data == null) {
            if (allowNullData) {
                // 按数据类型取空值：List 既不是 Boolean 也不是 Unit，因此取 null，以可空 List 返回
                val fallback: Any? = when (List::class as KClass<*>) {
                    Boolean::class -> true
                    Unit::class -> Unit
                    else -> null
                }
                @Suppress("UNCHECKED_CAST")
                val emptyData = fallback as List<MemoryCardMenuVO>?
                return InterceptorManager.didReceive(NetResult.Success(emptyData))
            } else {
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(errCodeInt, "业务错误：无返回数据"))
                )
            }
        }

        // Caching happens only after a successful envelope with non-null data, so failures and
        // null results are never stored.
        if (useCache) {
            // The cache is initialised before fileFor is called.
            NetworkCache.ensureInit()
            try {
                // The wrapper stores the list together with the current time in milliseconds and
                // cacheDuration.
                val wrapper = NetworkCache.CacheWrapper(
                    data,
                    System.currentTimeMillis(),
                    cacheDuration
                )
                val wrapperSerializer = NetworkCache.CacheWrapper.serializer(ListSerializer(MemoryCardMenuVO.serializer()))
                val wrapperJson = NetworkCache.json.encodeToString(wrapperSerializer, wrapper)
                // The file write runs on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(wrapperJson)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
            }
        }

        InterceptorManager.didReceive(NetResult.Success(data))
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
