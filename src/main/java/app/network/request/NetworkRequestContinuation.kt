/*
 * Sends a request through the manager's OkHttp client and turns the reply into a NetResult<T>,
 * passing each returned result through InterceptorManager.didReceive. Non-2xx replies become
 * ServerError with a message taken from the body. A 2xx body is unquoted, decrypted with AESCrypto
 * unless it starts with { or [, and then decoded as a NetworkResponse envelope. A false success
 * flag, or null data without emptyAllowed, gives a failure. Otherwise the data is optionally
 * written to the file cache and returned as Success, while network exceptions map to NetworkError
 * cases.
 */
package app.network.request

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
import kotlinx.serialization.builtins.nullable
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

// ═══════════════════════════════════════════════════════════════
// 内部：发起请求、解析并返回结果
// ═══════════════════════════════════════════════════════════════

suspend inline fun <reified T : Any> NetworkRequestContinuation(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheTtl: Long,
    emptyAllowed: Boolean
): NetResult<T> {
    try {
        val response = manager.client.newCall(request).await()

        val httpCode = response.code
        // The body is read once into a string, and a missing body becomes "", so the checks below
        // need no null handling.
        val rawBody = response.body?.string().orEmpty()

        // ── HTTP 非 2xx → 尝试从 body 提取 errMessage ──
        if (!response.isSuccessful) {
            // A blank error body falls back to the HTTP status message.
            val errorMsg = if (rawBody.isBlank()) {
                response.message
            } else {
                try {
                    val jsonEl = manager.json.parseToJsonElement(rawBody)
                    if (jsonEl is JsonObject) {
                        // toString on a JSON string keeps its quotes, so trim removes them:
                        // {"errMessage":"bad"} gives bad. A JSON null errMessage falls through to
                        // message.
                        val extracted = jsonEl["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: jsonEl["message"]?.toString()?.trim('"')
                        // With neither key present, the first 200 characters of the raw body are
                        // used.
                        extracted ?: rawBody.take(200)
                    } else rawBody.take(200)
                } catch (e: Exception) {
                    // A body that is not valid JSON is also cut to 200 characters.
                    rawBody.take(200)
                }
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $errorMsg"))
            )
        }

        // ── 去掉外层引号；不是 JSON 开头时解密 ──
        var plainJson = rawBody.trim()
        // A body sent as one JSON string literal, such as "abc" with its quotes, is reduced to abc
        // before the format check.
        if (plainJson.startsWith("\"") && plainJson.endsWith("\"")) {
            plainJson = plainJson.substring(1, plainJson.length - 1)
        }
        // Anything not starting like a JSON object or array is treated as ciphertext.
        if (!plainJson.startsWith("{") && !plainJson.startsWith("[")) {
            plainJson = try {
                String(AESCrypto.decrypt(plainJson))
            } catch (e: CryptoError) {
                // CryptoError is reported as a ServerError with code 500, while any other
                // decryption failure becomes DecodingFailed.
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        // ── 解析统一响应外壳 ──
        val resp: NetworkResponse<T?> = try {
            // Data is decoded as nullable T, so a missing or null data field does not fail here
            // and is handled below.
            manager.json.decodeFromString<NetworkResponse<T?>>(plainJson)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        // ── success=false → 业务错误 ──
        val errCodeInt = when (val ec = resp.errCode) {
            is JsonPrimitive -> ec.content.toIntOrNull() ?: 500
            else -> 500
        }

        // errCodeInt comes from errCode above: a primitive such as "404" or 404 gives 404. A
        // non-numeric or non-primitive value gives 500.
        if (!resp.success) {
            val msg = resp.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(errCodeInt, msg)))
        }

        // ── data 为 null → 只有显式允许才成功 ──
        val data = resp.data ?: if (emptyAllowed) {
            // With emptyAllowed, null data still succeeds: true for Boolean, Unit for Unit, and
            // null for any other T.
            @Suppress("UNCHECKED_CAST")
            val unit = when (T::class) {
                Boolean::class -> true as T
                Unit::class -> Unit as T
                else -> null
            }
            @Suppress("UNCHECKED_CAST")
            val success = NetResult.Success(unit) as NetResult<T>
            return InterceptorManager.didReceive(success)
        } else {
            // Without emptyAllowed, null data is a failure carrying the envelope's error code.
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errCodeInt, "业务错误：无返回数据"))
            )
        }

        // ── Write cache ──
        if (useCache) {
            // The cache is initialised before its json and fileFor are used.
            NetworkCache.ensureInit()
            try {
                // The write time and cacheTtl are stored with the data in one wrapper.
                val wrapper = NetworkCache.CacheWrapper<T?>(
                    data = data,
                    timestamp = System.currentTimeMillis(),
                    expireMillis = cacheTtl
                )
                val wrapperJson = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(serializer<T>().nullable), wrapper
                )
                // The file write is moved to the IO dispatcher.
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(wrapperJson)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the catch-all below cannot swallow it. Any other
                // cache error leaves the result unchanged.
                throw e
            } catch (e: Exception) {
                /* cache write errors are ignored */
            }
        }

        return InterceptorManager.didReceive(NetResult.Success(data))

    } catch (e: SocketTimeoutException) {
        // These exception types all extend IOException, so they must be caught before the generic
        // IOException clause.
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
        // Remaining I/O failures are wrapped as Unknown with their cause.
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
