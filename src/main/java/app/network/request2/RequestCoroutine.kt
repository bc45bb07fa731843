/*
 * Sends an OkHttp request as a suspending call and turns HTTP, decoding and network outcomes into
 * a NetResult, passing each one through InterceptorManager.didReceive before returning it. The
 * body is read once. On a successful status it is unquoted, decrypted with AESCrypto unless it
 * already starts like JSON, and decoded into a NetworkResponse envelope whose success flag,
 * errCode and data decide the result. Successful data can also be written to a NetworkCache file
 * under the caller's key with a TTL. IOExceptions raised inside the try map to specific
 * NetworkError kinds.
 */
package app.network.request2

import cn.garsatro.cskg.features.vip.VipExpireListModel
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
 * The function is inline and reified so that serializer<T>() and T::class resolve to the caller's
 * concrete type.
 */
internal suspend inline fun <reified T : Any> NetworkManager.requestCoroutine(
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheTtlMs: Long,
    emitUnitOnSuccessWithoutData: Boolean
): NetResult<T> {
    return try {
        val response = client.newCall(request).await()
        val httpCode = response.code
        // A missing body becomes empty text, so a failed status then reports the HTTP reason
        // phrase instead.
        val raw = response.body?.string().orEmpty()
        if (!response.isSuccessful) {
            val msg = if (raw.isBlank()) response.message else {
                try {
                    // The message is taken from errMessage first, then message, then the first 200
                    // characters of the body. For example, {"errMessage":"bad"} gives bad; a JSON
                    // array or invalid JSON falls back to the raw text.
                    val obj = json.parseToJsonElement(raw) as? JsonObject
                    obj?.get("errMessage")?.toString()?.trim('"')
                        ?: obj?.get("message")?.toString()?.trim('"')
                        ?: raw.take(200)
                } catch (e: Exception) {
                    raw.take(200)
                }
            }
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $msg")))
        }
        var body = raw.trim()
        // Strips one pair of surrounding quotes, so "\"abc\"" becomes abc before the JSON check
        // and decryption.
        if (body.startsWith("\"") && body.endsWith("\"")) body = body.substring(1, body.length - 1)
        // Bodies that are not plain JSON arrive AES-encrypted
        val decryptedIfNeeded = if (body.startsWith("{") || body.startsWith("[")) {
            body
        } else {
            // A CryptoError is reported as a 500 with its message, while any other decryption
            // failure becomes DecodingFailed.
            try { String(AESCrypto.decrypt(body), Charsets.UTF_8) }
            catch (e: CryptoError) { return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))) }
            catch (e: Exception) { return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed)) }
        }
        val parsed: NetworkResponse<T> = try {
            json.decodeFromString(NetworkResponse.serializer(serializer<T>()), decryptedIfNeeded)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        if (!parsed.success) {
            // Only a primitive errCode whose content parses as an Int is used, so 401 or "401"
            // gives 401, while "E1", an object or null gives 500.
            val code = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            val msg = parsed.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, msg)))
        }

        // The envelope reported success but carried no data.
        if (parsed.data == null) {
            if (emitUnitOnSuccessWithoutData) {
                // Only Boolean and Unit results have a value that can stand in for missing data
                @Suppress("UNCHECKED_CAST")
                val value = when (T::class) {
                    // For a Boolean result, missing data counts as true.
                    Boolean::class -> true as T
                    Unit::class -> Unit as T
                    else -> return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError((parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500, "业务错误：无返回数据")))
                }
                return InterceptorManager.didReceive(NetResult.Success(value))
            }
            val code = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据")))
        }

        // The cache is written only after a successful result that has data.
        if (useCache) {
            NetworkCache.ensureInit()
            try {
                val wrapper = NetworkCache.CacheWrapper(parsed.data, System.currentTimeMillis(), cacheTtlMs)
                val cacheString = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(serializer<T>()),
                    wrapper
                )
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(cacheString)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed cache write does not affect the result
            }
        }

        InterceptorManager.didReceive(NetResult.Success(parsed.data))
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
