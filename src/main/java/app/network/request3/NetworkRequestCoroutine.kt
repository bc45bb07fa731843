/*
 * Runs an OkHttp request through client inside a coroutine and turns the reply into a NetResult,
 * passing each result it builds through InterceptorManager.didReceive before returning it. The
 * reply goes through fixed steps in order: the HTTP status check, removal of one pair of enclosing
 * quotes, AES decryption when the text does not begin like JSON, decoding into a NetworkResponse
 * envelope around T, the envelope's success flag, null-data handling, an optional cache write, and
 * then success. IOException subclasses thrown anywhere in these steps become NetworkError cases.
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
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import okhttp3.Request

/**
 * T is reified so that serializer<T>() and T::class can be resolved at the call site. cacheKey and
 * cacheTtl are read only when useCache is true.
 */
suspend inline fun <reified T> NetworkManager.NetworkRequestCoroutine(
    request: Request,
    useCache: Boolean = false,
    cacheKey: String = "",
    cacheTtl: Long = 0L,
    allowNullData: Boolean = false
): NetResult<T> {
    return try {
        val httpResponse = client.newCall(request).await()
        val code = httpResponse.code
        // A missing body becomes an empty string, and any IOException thrown while reading the
        // body reaches the handlers at the bottom.
        val encryptedBody = httpResponse.body?.string() ?: ""

        if (!httpResponse.isSuccessful) {
            // The detail comes from the status message when the body is blank. Otherwise it takes
            // the JSON errMessage (skipped if it is JSON null), then message, then the first 200
            // characters. For example, a 401 with body {"errMessage":"bad token"} gives
            // "HTTP错误(401): bad token", because trim('"') removes the quotes that toString keeps.
            val detail = if (encryptedBody.isBlank()) {
                httpResponse.message
            } else {
                try {
                    val element = json.parseToJsonElement(encryptedBody)
                    if (element is JsonObject) {
                        element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: element["message"]?.toString()?.trim('"')
                            ?: encryptedBody.take(200)
                    } else encryptedBody.take(200)
                } catch (e: Exception) { encryptedBody.take(200) }
            }
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $detail")))
        }

        // Only the outermost pair of quotes is removed, so "\"abc\"" becomes abc, and no escapes
        // are undone.
        var jsonStr = encryptedBody.trim()
        if (jsonStr.startsWith("\"") && jsonStr.endsWith("\"")) {
            jsonStr = jsonStr.substring(1, jsonStr.length - 1)
        }

        // Text that starts with neither { nor [ is treated as ciphertext. A return inside the
        // catch exits the whole function, not only this expression.
        if (!jsonStr.startsWith("{") && !jsonStr.startsWith("[")) {
            jsonStr = try {
                String(AESCrypto.decrypt(jsonStr))
            } catch (e: CryptoError) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        val response = try {
            // Only SerializationException is caught here. Any other exception thrown by the
            // decoder is not handled here.
            json.decodeFromString(NetworkResponse.serializer(serializer<T>()), jsonStr)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        if (!response.success) {
            // errCode is used only when it is a primitive whose content parses as an Int. So
            // "1001" or 1001 gives 1001, while "E1" or an object falls back to 500.
            val code = (response.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, response.errMessage ?: "未知错误")))
        }

        if (response.data == null) {
            if (allowNullData) {
                // Requests that may return no data succeed with a placeholder value for T
                @Suppress("UNCHECKED_CAST")
                val value = when (T::class) {
                    Boolean::class -> true as T
                    Unit::class -> Unit as T
                    else -> null as T
                }
                return InterceptorManager.didReceive(NetResult.Success(value))
            }
            // Without allowNullData, missing data is a failure even though success was true.
            val code = (response.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据")))
        }

        // ensureInit must run before fileFor is called. Cancellation is rethrown so that the
        // coroutine still stops, and any other write failure is swallowed, so caching never
        // changes the result.
        if (useCache) {
            NetworkCache.ensureInit()
            try {
                val wrapper = NetworkCache.CacheWrapper<T>(response.data, System.currentTimeMillis(), cacheTtl)
                val payload = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(serializer<T>()), wrapper
                )
                withContext(Dispatchers.IO) { NetworkCache.fileFor(cacheKey).writeText(payload) }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {}
        }

        @Suppress("UNCHECKED_CAST")
        InterceptorManager.didReceive(NetResult.Success(response.data as T))
    } catch (e: SocketTimeoutException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (e: UnknownHostException) {
        // An unknown host and a refused connection both map to NetworkUnavailable.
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
