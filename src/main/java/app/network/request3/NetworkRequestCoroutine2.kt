/*
 * Sends one OkHttp request and turns the reply into a NetResult of EbbCardHomeVO. Each result it
 * returns passes through InterceptorManager.didReceive. The body is read once as text and then
 * goes through several steps in order: an HTTP status check, removal of surrounding quotes,
 * optional AES decryption, decoding into a NetworkResponse envelope, and checks on the success
 * flag and on null data. Data is written to the NetworkCache file for cacheKey only when it is
 * non-null and useCache is set. Transport exceptions become typed NetworkError failures.
 */
package app.network.request3

import cn.garsatro.cskg.features.memoryCard.EbbCardHomeVO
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
import okhttp3.Request
import okhttp3.Response

/**
 * This is a suspending inline extension, so it must be called from a coroutine; client and json
 * come from the NetworkManager receiver.
 */
internal suspend inline fun NetworkManager.NetworkRequestCoroutine2(
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheDuration: Long,
    allowNullData: Boolean
): NetResult<EbbCardHomeVO?> {
    return try {
        val response = client.newCall(request).await()
        val httpCode = response.code

        // The body can be read only once, so its text is kept here for every later step; a missing
        // body becomes an empty string.
        val responseText = response.body?.string().orEmpty()

        if (!response.isSuccessful) {
            // The error text comes from errMessage, then from message of a JSON object body;
            // otherwise it is up to 200 raw characters, or the HTTP reason phrase when the body is
            // blank.
            val serverMsg = if (responseText.isBlank()) {
                response.message
            } else {
                try {
                    val elem = json.parseToJsonElement(responseText)
                    if (elem is JsonObject) {
                        // toString on a JSON string keeps its quotes, so trim removes them; a
                        // JsonNull errMessage falls through to message.
                        elem["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: elem["message"]?.toString()?.trim('"')
                            ?: responseText.take(200)
                    } else {
                        responseText.take(200)
                    }
                } catch (_: Exception) {
                    responseText.take(200)
                }
            }
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $serverMsg")))
        }

        val finalJson = run {
            var content = responseText.trim()

            // A body sent as a JSON string literal, such as "\"abc\"", becomes abc before the next
            // check.
            if (content.startsWith("\"") && content.endsWith("\"")) {
                content = content.substring(1, content.length - 1)
            }

            // Text starting with { or [ is treated as JSON and is not decrypted.
            if (content.startsWith("{") || content.startsWith("[")) {
                return@run content
            }

            // A body that is not plain JSON is AES-encrypted
            try {
                String(AESCrypto.decrypt(content), Charsets.UTF_8)
            } catch (e: CryptoError) {
                // A CryptoError becomes a server error with code 500 and its message; any other
                // decryption exception becomes DecodingFailed.
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        val networkResponse = try {
            json.decodeFromString(NetworkResponse.serializer(EbbCardHomeVO.serializer()), finalJson)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        // An errCode of 1001 or "1001" gives 1001, while JsonNull, non-numeric text or a missing
        // errCode gives 500.
        val businessCode: Int = when (val ec = networkResponse.errCode) {
            is JsonPrimitive -> ec.content.toIntOrNull() ?: 500
            else -> 500
        }

        // The success flag is checked before data, so a failed envelope is reported even when it
        // carries data.
        if (!networkResponse.success) {
            val msg = networkResponse.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(businessCode, msg)))
        }

        // Null data counts as success only when allowNullData is set; otherwise it fails with
        // businessCode.
        if (networkResponse.data == null) {
            if (allowNullData) {
                // Missing data only has a placeholder for Boolean and Unit results
                val targetClass: KClass<*> = EbbCardHomeVO::class
                val placeholder = when (targetClass) {
                    Boolean::class -> true as EbbCardHomeVO
                    Unit::class -> Unit as EbbCardHomeVO
                    else -> null as EbbCardHomeVO?
                }
                return InterceptorManager.didReceive(NetResult.Success(placeholder))
            } else {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(businessCode, "业务错误：无返回数据")))
            }
        }

        if (useCache) {
            NetworkCache.ensureInit()
            // Failures while writing the cache are ignored
            try {
                val wrapper = NetworkCache.CacheWrapper(networkResponse.data, System.currentTimeMillis(), cacheDuration)
                val cacheText = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(EbbCardHomeVO.serializer()),
                    wrapper
                )
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(cacheText)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that the catch-all below does not swallow it.
                throw e
            } catch (_: Exception) {
            }
        }

        InterceptorManager.didReceive(NetResult.Success(networkResponse.data))
    } catch (_: SocketTimeoutException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (_: UnknownHostException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (_: ConnectException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        // This catch comes last because the five exceptions above are IOException subclasses.
        // Exceptions that are not IOException propagate to the caller.
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
