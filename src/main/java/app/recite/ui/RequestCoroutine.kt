/*
 * Executes a prepared OkHttp call and turns its outcome into a NetResult of recite items. HTTP
 * errors, plain-JSON or AES-encrypted bodies, the success flag of the response envelope, and
 * network exceptions each map to a specific success or failure. Every returned result is first
 * passed through InterceptorManager.didReceive. On success the list can also be wrapped with a
 * timestamp and TTL and written to the file cache through saveCache, and extractErrorMessage pulls
 * a readable message out of error bodies.
 */
package app.recite.ui

import cn.garsatro.cskg.features.recite.ReciteItem
import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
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
 * 发送请求并解析 `List<ReciteItem>`。
 */
suspend fun sendRequest(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheTtl: Long,
    allowEmptyList: Boolean
): NetResult<List<ReciteItem>> {
    try {
        val response = manager.client.newCall(request).await()
        val statusCode = response.code
        // A missing body is treated as an empty string, so later steps never see null.
        val raw = response.body?.string() ?: ""

        if (!response.isSuccessful) {
            // A blank error body falls back to the HTTP reason phrase; otherwise the body is
            // searched for a message.
            val message = if (raw.isBlank()) response.message else extractErrorMessage(manager, raw)
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(statusCode, "HTTP错误($statusCode): $message"))
            )
        }

        var cleaned = raw.trim()
        // Strips one pair of surrounding quotes, so a payload sent as a quoted JSON string is
        // handled like a bare one.
        if (cleaned.startsWith("\"") && cleaned.endsWith("\"")) {
            cleaned = cleaned.substring(1, cleaned.length - 1)
        }
        val json = try {
            // Text starting with { or [ is taken as plain JSON; anything else is treated as
            // ciphertext and decrypted to UTF-8.
            if (cleaned.startsWith("{") || cleaned.startsWith("[")) cleaned
            else String(AESCrypto.decrypt(cleaned), Charsets.UTF_8)
        } catch (e: CryptoError) {
            // A decryption error is reported as a 500 server error carrying the crypto message,
            // while any other failure in this step becomes DecodingFailed.
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
            )
        } catch (e: Exception) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        val serializer = manager.json
        val data: NetworkResponse<List<ReciteItem>> = try {
            // The text must be the NetworkResponse envelope whose data is a bare array of
            // ReciteItem; a shape mismatch becomes DecodingFailed.
            serializer.decodeFromString(NetworkResponse.serializer(ListSerializer(ReciteItem.serializer())), json)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        if (data.success) {
            val list = data.data
            if (list == null) {
                // With allowEmptyList, a successful envelope lacking data is returned as a success
                // instead of an error.
                if (allowEmptyList) {
                    // 仅 Boolean / Unit 类型有专门默认值，其余类型返回空列表
                    val type: KClass<*> = List::class
                    val empty = when (type) {
                        Boolean::class -> true as List<ReciteItem>
                        Unit::class -> Unit as List<ReciteItem>
                        else -> emptyList<ReciteItem>()
                    }
                    return InterceptorManager.didReceive(NetResult.Success(empty))
                }
                // errCode counts only when it is a JSON primitive that parses as an Int, e.g.
                // "403" or 403 give 403; anything else falls back to 500.
                val code = (data.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据"))
                )
            }
            // The cache entry wraps the list with the current time and cacheTtl; failures to
            // encode or write are ignored, so the successful result is still returned.
            if (useCache) {
                NetworkCache.ensureInit()
                try {
                    val wrapper = NetworkCache.CacheWrapper(list, System.currentTimeMillis(), cacheTtl)
                    val wrapJson = NetworkCache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(ListSerializer(ReciteItem.serializer())),
                        wrapper
                    )
                    saveCache(cacheKey, wrapJson)
                } catch (_: Exception) {
                }
            }
            return InterceptorManager.didReceive(NetResult.Success(list))
        } else {
            // When success is false, the server's errMessage is reported, or a generic text if it
            // is absent.
            val code = (data.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(code, data.errMessage ?: "未知错误"))
            )
        }
    } catch (e: SocketTimeoutException) {
        // Timeouts, unknown hosts, refused connections and SSL errors are split out before the
        // IOException catch-all, which must stay last because those types extend IOException.
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (e: UnknownHostException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: ConnectException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}

/**
 * Prefers a non-null errMessage, then message, trimming surrounding quotes; non-object or
 * unparsable bodies yield at most the first 200 characters of the raw text.
 */
private fun extractErrorMessage(manager: NetworkManager, raw: String): String {
    return try {
        val element = manager.json.parseToJsonElement(raw)
        if (element is JsonObject) {
            element["errMessage"]?.takeIf { it !is JsonNull }?.toString()?.trim('"')
                ?: element["message"]?.toString()?.trim('"')
                ?: raw.take(200)
        } else raw.take(200)
    } catch (e: Exception) {
        raw.take(200)
    }
}
