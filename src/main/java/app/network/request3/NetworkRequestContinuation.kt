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
 * 单个请求的执行入口
 */
suspend inline fun <reified T : Any> performRequest(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheDuration: Long,
    allowEmptyData: Boolean
): NetResult<T> {
    // Every exit, success or failure, goes through InterceptorManager.didReceive, so the
    // interceptor sees each result; transport exceptions are turned into NetworkError values by
    // the catch clauses at the end instead of escaping.
    return try {
        val call = manager.client.newCall(request)
        val response = call.await()

        val httpCode = response.code
        // A missing body is read as an empty string, so every later check works on "" rather than
        // null.
        val rawBody = response.body?.string() ?: ""

        if (!response.isSuccessful) {
            // On a failed HTTP status the message is the body's errMessage field when present and
            // not JSON null, else its message field, else the first 200 characters of the body; a
            // blank body falls back to the HTTP reason phrase.
            val msg = if (rawBody.isBlank()) response.message
                      else {
                          try {
                              val el = manager.json.parseToJsonElement(rawBody)
                              if (el is JsonObject) {
                                  (el["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"'))
                                      ?: (el["message"]?.toString()?.trim('"'))
                                      ?: rawBody.take(200)
                              } else {
                                  rawBody.take(200)
                              }
                          } catch (_: Exception) {
                              rawBody.take(200)
                          }
                      }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $msg"))
            )
        }

        // A body wrapped in quotes, such as "\"abc\"", is unwrapped to abc before the
        // JSON-or-ciphertext check below.
        val trimmedStr = rawBody.trim()
        val cleanedStr = if (trimmedStr.startsWith("\"") && trimmedStr.endsWith("\"")) {
            trimmedStr.substring(1, trimmedStr.length - 1)
        } else {
            trimmedStr
        }

        // Text starting with { or [ is taken as plain JSON; anything else is passed to
        // AESCrypto.decrypt and the resulting bytes are read as UTF-8.
        val decryptedStr = if (cleanedStr.startsWith("{") || cleanedStr.startsWith("[")) {
            cleanedStr
        } else {
            try {
                String(AESCrypto.decrypt(cleanedStr), Charsets.UTF_8)
            } catch (e: CryptoError) {
                // A CryptoError becomes a ServerError with code 500 carrying its message, while
                // any other exception during decryption is reported as DecodingFailed.
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        // The envelope is decoded with T's serializer for its data field; a
        // SerializationException, for example data whose shape does not match T, is reported as
        // DecodingFailed.
        val networkResponse = try {
            // 解析 success/data 包络
            manager.json.decodeFromString(NetworkResponse.serializer(serializer<T>()), decryptedStr)
        } catch (e: kotlinx.serialization.SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        if (!networkResponse.success) {
            // The code is taken from errCode only when it is a JSON primitive holding an integer;
            // an absent or non-numeric value such as "E01" falls back to 500.
            val errCodeInt = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            val errMsg = networkResponse.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errCodeInt, errMsg))
            )
        }

        if (networkResponse.data == null) {
            if (allowEmptyData) {
                // With allowEmptyData, a Boolean caller receives true and a Unit caller receives
                // Unit; any other T receives null cast to T.
                val anyValue: Any? = when (T::class) {
                    Boolean::class -> true
                    Unit::class -> Unit
                    else -> null
                }
                return InterceptorManager.didReceive(NetResult.Success(anyValue as T))
            }
            // Without allowEmptyData, a successful envelope with no data is still a failure, using
            // the envelope's errCode or 500.
            val errCodeInt = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errCodeInt, "业务错误：无返回数据"))
            )
        }

        // 有效数据：按需写入缓存
        val result: T = networkResponse.data

        if (useCache) {
            // ensureInit runs before NetworkCache.json and fileFor are used; the wrapper stores
            // the value together with the current time and cacheDuration.
            NetworkCache.ensureInit()
            try {
                val rawJson = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(serializer<T>()),
                    NetworkCache.CacheWrapper(result, System.currentTimeMillis(), cacheDuration)
                )
                // The file write runs on the IO dispatcher so the calling coroutine's dispatcher
                // does no blocking disk work.
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(rawJson, charset = Charsets.UTF_8)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the general catch below cannot swallow it; any other
                // write failure is ignored and the fresh result is still returned.
                throw e
            } catch (e: Exception) {
                // 缓存写入失败不影响主流程
            }
        }

        return InterceptorManager.didReceive(NetResult.Success(result))

    } catch (e: SocketTimeoutException) {
        // Timeouts map to Timeout, unknown hosts and refused connections to NetworkUnavailable,
        // and TLS handshake or peer-verification failures to SSLError.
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
        // Any other IOException, including one raised while reading the body, becomes Unknown; the
        // more specific IOException subclasses above must stay before this clause to be reached.
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
