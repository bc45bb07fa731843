/*
 * Fetches one EbbUserConfig from the server and turns every outcome into a NetResult. The response
 * body is read, HTTP failures are mapped to server errors, and a body not starting with { or [ is
 * AES-decrypted. The text is then decoded as a NetworkResponse envelope whose success flag, error
 * code and data decide the result. Successful data may also be written to a cache file under
 * cacheKey. Every returned result passes through InterceptorManager.didReceive, and transport
 * exceptions are mapped to NetworkError cases at the end.
 */
package app.network.request3

import cn.garsatro.cskg.features.memoryCard.EbbUserConfig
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
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass

suspend fun requestWithCache(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheTime: Long,
    allowNullData: Boolean,
): NetResult<EbbUserConfig?> {
    return try {
        val resp = manager.client.newCall(request).await()
        val code = resp.code
        // A missing body becomes an empty string, so later blank and trim checks need no null
        // handling.
        val raw = resp.body?.string().orEmpty()

        if (!resp.isSuccessful) {
            // A blank error body falls back to the HTTP status text.
            val serverMessage = if (raw.isBlank()) resp.message
            else try {
                val el = manager.json.parseToJsonElement(raw)
                if (el is JsonObject) {
                    // The message is taken from errMessage (skipped when JSON null), then message,
                    // then the first 200 characters of the raw body; toString on a JSON string
                    // keeps its quotes, which trim removes.
                    el["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                        ?: el["message"]?.toString()?.trim('"')
                        ?: raw.take(200)
                } else raw.take(200)
            } catch (e: Exception) {
                // An error body that is not valid JSON is reported as its first 200 characters.
                raw.take(200)
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $serverMessage"))
            )
        }

        val jsonString = try {
            var s = raw.trim()

            // Trim surrounding quotes if present
            if (s.startsWith("\"") && s.endsWith("\"")) {
                // A body sent as a JSON string literal, such as "\"abc\"", becomes abc before the
                // encryption check.
                s = s.substring(1, s.length - 1)
            }

            // A body that is not plain JSON is AES-encrypted
            if (!s.startsWith("{") && !s.startsWith("[")) {
                val bytes = AESCrypto.decrypt(s)
                s = bytes.toString(Charsets.UTF_8)
            }
            s
        } catch (e: CryptoError) {
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
            )
        } catch (e: Exception) {
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.DecodingFailed)
            )
        }

        val c: NetworkResponse<EbbUserConfig> = try {
            // The text is decoded as an envelope with success, errCode, errMessage and data
            // fields.
            manager.json.decodeFromString(NetworkResponse.serializer(EbbUserConfig.serializer()), jsonString)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.DecodingFailed)
            )
        }

        if (!c.success) {
            // errCode may arrive as a number or a string: a primitive with content "403" gives
            // 403, while non-numeric or non-primitive values fall back to 500.
            val errCode = when (val element = c.errCode) {
                is JsonPrimitive -> element.content.toIntOrNull() ?: 500
                else -> 500
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errCode, c.errMessage ?: "未知错误"))
            )
        }

        val data = c.data
        // Without data the result depends on allowNullData: success with a null value, or a
        // business error using the same errCode mapping.
        if (data == null) {
            return if (allowNullData) {
                val type: KClass<*> = EbbUserConfig::class
                val empty = when (type) {
                    Boolean::class -> true as EbbUserConfig
                    Unit::class -> Unit as EbbUserConfig
                    else -> null
                }
                InterceptorManager.didReceive(NetResult.Success(empty))
            } else {
                val errCode = when (val element = c.errCode) {
                    is JsonPrimitive -> element.content.toIntOrNull() ?: 500
                    else -> 500
                }
                InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(errCode, "业务错误：无返回数据"))
                )
            }
        }

        if (useCache) {
            NetworkCache.ensureInit()
            try {
                // The cached wrapper stores the data with the write time and cacheTime, so a
                // reader can judge expiry.
                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTime)
                val dataStr = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(EbbUserConfig.serializer()),
                    wrapper
                )
                // File writing runs on the IO dispatcher so the calling context is not blocked.
                withContext(Dispatchers.IO) { NetworkCache.fileFor(cacheKey).writeText(dataStr) }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // 写入缓存失败不影响主流程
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
