/*
 * Performs an HTTP call on the manager's OkHttp client, turns the response body into a typed
 * NetResult, and passes each returned result through InterceptorManager.didReceive. The body goes
 * through fixed steps in order: an HTTP status check, removal of surrounding quotes, AES
 * decryption when the text does not start like JSON, decoding into a NetworkResponse envelope, a
 * business success check, handling of null data, and optional caching. Listed I/O exceptions are
 * mapped to NetworkError variants, and any other exception propagates to the caller.
 */
package app.answer

import cn.garsatro.cskg.features.history.ExamLogItem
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
import kotlinx.serialization.decodeFromString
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
 * T must be reified because the body uses T::class to build empty values and serializer<T>() to
 * encode the cache entry.
 */
suspend inline fun <reified T: Any> requestCoroutine(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    ttl: Long,
    emptyAsList: Boolean
): NetResult<T> {
    return try {
        val response = manager.client.newCall(request).await()
        val code = response.code
        val bodyString = response.body?.string() ?: ""
        if (!response.isSuccessful) {
            // A blank body falls back to the HTTP status message; otherwise errMessage is
            // preferred over message, JSON nulls are skipped and quotes are trimmed, so
            // {"message":"bad"} yields bad, while non-object or unparsable bodies yield their
            // first 200 characters.
            val brief = if (bodyString.isBlank()) response.message else {
                try {
                    val el = manager.json.parseToJsonElement(bodyString)
                    if (el is JsonObject) {
                        val msg = el["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: el["message"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                        msg ?: bodyString.take(200)
                    } else bodyString.take(200)
                } catch (e: Exception) {
                    bodyString.take(200)
                }
            }
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $brief")))
        }
        var payload = bodyString.trim()
        // A body sent as a JSON string literal, such as "abc" in quotes, is unwrapped to abc
        // before the JSON-or-ciphertext test below.
        if (payload.startsWith("\"") && payload.endsWith("\"")) payload = payload.substring(1, payload.length - 1)
        // A payload that is not JSON is treated as AES ciphertext
        if (!payload.startsWith("{") && !payload.startsWith("[")) {
            payload = try {
                String(AESCrypto.decrypt(payload))
            } catch (e: CryptoError) {
                // Crypto failures become a 500 ServerError carrying the crypto message, while any
                // other decryption exception becomes DecodingFailed.
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }
        val envelope = try {
            manager.json.decodeFromString<NetworkResponse<T>>(payload)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }
        // errCode may arrive as a number or a string: 403 and "403" both give 403, and a missing
        // or non-numeric value gives 500.
        val errCode = (envelope.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
        if (!envelope.success) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(errCode, envelope.errMessage ?: "未知错误")))
        }
        val data = envelope.data
        if (data == null) {
            // With emptyAsList set, missing data counts as success: true for Boolean, Unit for
            // Unit and an empty list for List.
            if (emptyAsList) {
                @Suppress("UNCHECKED_CAST")
                val empty = when (T::class) {
                    Boolean::class -> true as T
                    Unit::class -> Unit as T
                    List::class -> emptyList<Any?>() as T
                    else -> null as T
                }
                return InterceptorManager.didReceive(NetResult.Success(empty))
            }
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(errCode, "业务错误：无返回数据")))
        }
        // Caching wraps the data with the current time and ttl and writes it on the IO dispatcher.
        // Cancellation is rethrown so the coroutine still stops, and any other caching error is
        // ignored, so a caching failure never turns a success into a failure.
        if (useCache) {
            NetworkCache.ensureInit()
            try {
                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), ttl)
                val raw = NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(serializer<T>()), wrapper)
                withContext(Dispatchers.IO) { NetworkCache.saveCacheEntry(cacheKey, raw) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
        return InterceptorManager.didReceive(NetResult.Success(data))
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
